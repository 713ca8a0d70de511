/*
 * Null-checked show and dismiss helpers for Dialog and DialogFragment, plus a progress dialog
 * built from a ProgressDialogDataHolder and an upload chooser. The DialogFragment overloads, for
 * both the framework class and the support-library one, read getDialog() and defer to the Dialog
 * versions. A fragment that is null or has no dialog yet therefore counts as not showing and is
 * never dismissed. createUploadDialog takes its entries from buildDialogItems and maps the picked
 * index to UploadDialogActionCallback, so both must keep the same order.
 */
package com.jallevo.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentManager;

import com.jallevo.library.R;

/**
 * Hold static method
 */
@Deprecated
public class DialogUtils {

    public static void showDialog(Activity act, Dialog dialog) {
        // Skips the call while the activity is finishing, so no dialog window is attached to an
        // activity that is going away.
        if (!act.isFinishing()) {
            dialog.show();
        }
    }

    public static boolean isShowing(Dialog dialog) {
        // Null counts as not showing, which lets the other helpers pass getDialog() results
        // straight in.
        return dialog != null && dialog.isShowing();
    }

    @Deprecated
    public static boolean isShowing(DialogFragment dialogFragment) {
        if (dialogFragment == null)
            return false;
        Dialog dialog = dialogFragment.getDialog();

        return isShowing(dialog);
    }

    public static boolean isShowing(android.support.v4.app.DialogFragment dialogFragment) {
        if (dialogFragment == null)
            return false;
        Dialog dialog = dialogFragment.getDialog();

        return isShowing(dialog);
    }

    public static void dismissIfValid(Dialog dialog) {
        // Dismisses only a dialog that is currently showing; a hidden or null dialog is left
        // alone.
        if (isShowing(dialog)) {
            dialog.dismiss();
        }
    }

    @Deprecated
    public static void dismissIfValid(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dismissIfValid(dialogFragment.getDialog());
        }
    }

    /**
     * A progress dialog built from the holder's title, message and flags; the caller shows it.
     */
    public static ProgressDialog createProgressDialog(Activity activity, ProgressDialogDataHolder dataHolder) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(dataHolder.getTitle());
        progressDialog.setMessage(dataHolder.getMessage());
        progressDialog.setIndeterminate(dataHolder.isIndeterminate());
        progressDialog.setCancelable(dataHolder.isCancelable());
        return progressDialog;
    }

    public static void dismissIfValid(android.support.v4.app.DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            Dialog dialog = dialogFragment.getDialog();
            dismissIfValid(dialog);
        }
    }

    public static void showIfValid(android.support.v4.app.DialogFragment dialogFragment,
                                   FragmentManager fragmentManager,
                                   String tag) {
        // Shows only when the fragment's dialog is not already showing, which avoids a second show
        // under the same tag; dialogFragment itself must not be null, because show is then called
        // on it.
        if (!isShowing(dialogFragment)) {
            dialogFragment.show(fragmentManager, tag);
        }
    }

    public static Dialog createUploadDialog(Activity activity, final UploadDialogActionCallback callback) {
        AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(activity);

        // Two or three entries, depending on the camera check.
        CharSequence[] items = buildDialogItems(activity);

        chooseBuilder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The index is the position in buildDialogItems: 0 is images, 1 is other files and
                // 2 is picture. Index 2 can only be picked when the camera entry was added.
                switch (item) {
                    case 0:
                        callback.uploadImages();
                        break;
                    case 1:
                        callback.uploadOtherFiles();
                        break;
                    case 2:
                        callback.takePicture();
                        break;
                }

                // Dismissed after any choice, including an index that no case matches.
                dialog.dismiss();
            }
        });

        Dialog dlg = chooseBuilder.create();
        // A tap outside cancels the dialog without calling any callback.
        dlg.setCanceledOnTouchOutside(true);
        return dlg;
    }

    public interface UploadDialogActionCallback {

        void uploadImages();

        void uploadOtherFiles();

        void takePicture();
    }

    public static CharSequence[] buildDialogItems(Activity activity) {
        CharSequence[] items;
        // The picture entry is appended last, so the first two positions stay the same with or
        // without a camera.
        if (hasCamera(activity)) {
            //We add the text for picture taking too
            items = new CharSequence[]{
                    activity.getString(R.string.mi_upload_images),
                    activity.getString(R.string.mi_upload_other),
                    activity.getString(R.string.mi_picture)
            };

        } else {
            items = new CharSequence[]{
                    activity.getString(R.string.mi_upload_images),
                    activity.getString(R.string.mi_upload_other)
            };
        }
        return items;
    }

    private static boolean hasCamera(Activity activity) {
        final PackageManager packageManager = activity.getPackageManager();
        boolean hasCam;

        //API 17 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // FEATURE_CAMERA_ANY covers any camera on the device; on older versions the code
            // instead checks the rear camera feature or the front one.
            hasCam = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        } else {
            hasCam = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                    || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        }
        return hasCam;
    }
}
