/*
 * A headless fragment that checks a fixed set of runtime permissions each time it starts and
 * reports the outcome to its parent through Listener. newInstance stores the permissions and
 * request code as arguments, and onCreate reads them back. onAttach resolves the listener from the
 * parent through AttachHelper, and onDetach sets it back to null. onStart calls checkPermissions,
 * which either reports success at once or asks the system; the answer arrives in
 * onRequestPermissionsResult.
 */
package com.jallevo.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.jallevo.library.utils.AttachHelper;

import java.util.Arrays;

public class PermissionsFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "PermissionsFragment.KEY_PERMISSIONS";

    private static final String KEY_REQUEST_CODE = "PermissionsFragment.KEY_REQUEST_CODE";

    private Listener listener;

    private String[] permissions;

    private int requestCode;

    public static PermissionsFragment newInstance(String... permissions) {
        // Callers that don't pass a request code get 0.
        return newInstance(0, permissions);
    }

    public static PermissionsFragment newInstance(int requestCode, String... permissions) {
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, permissions);
        args.putInt(KEY_REQUEST_CODE, requestCode);

        PermissionsFragment permissionsFragment = new PermissionsFragment();
        permissionsFragment.setArguments(args);
        return permissionsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = AttachHelper.parentAsListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept by the framework when the fragment is recreated, so the permissions
        // and code survive a configuration change.
        permissions = getArguments().getStringArray(KEY_PERMISSIONS);
        requestCode = getArguments().getInt(KEY_REQUEST_CODE);
    }

    @Override
    public void onStart() {
        super.onStart();
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results carrying a different request code are ignored and leave the listener uncalled.
        if (this.requestCode == requestCode) {
            // The result counts only if it lists the same permissions in the same order and has
            // one grant value for each. Anything else, such as an empty result array when this
            // fragment's list is not empty, is reported as a permanent denial.
            if (Arrays.equals(this.permissions, permissions) && grantResults.length == permissions.length) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        // One denied permission fails the whole set. deniedPermanently is true
                        // when the system would show a rationale for none of the permissions.
                        listener.onPermissionsDenied(permissions, !rationaleNeeded());
                        return;
                    }
                }
                listener.onPermissionsGranted(permissions);
            } else {
                listener.onPermissionsDenied(permissions, true);
            }
        }
    }

    public void requestPermissions() {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Because onStart calls this, the check repeats every time the fragment starts, so a
     * permission granted elsewhere is reported on return.
     */
    public void checkPermissions() {
        if (permissionsGranted()) {
            listener.onPermissionsGranted(permissions);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Stops at the first permission that wants a rationale. It uses getActivity, so it needs the
     * fragment to be attached.
     */
    public boolean rationaleNeeded() {
        boolean rationaleNeeded = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                rationaleNeeded = true;
                break;
            }
        }
        return rationaleNeeded;
    }

    /**
     * Returns false at the first permission not granted; an empty permission array yields true.
     */
    private boolean permissionsGranted() {
        boolean permissionsGranted = false;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return permissionsGranted;
            }
        }
        permissionsGranted = true;
        return permissionsGranted;
    }

    public interface Listener {
        void onPermissionsGranted(String[] permissions);

        void onPermissionsDenied(String[] permissions, boolean deniedPermanently);
    }

}
