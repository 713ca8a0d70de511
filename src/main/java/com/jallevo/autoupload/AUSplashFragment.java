/*
 * Shows a splash that offers to turn on automatic upload. Dependencies are injected in onCreate,
 * and the screen is locked to portrait while the view exists. Of its two buttons, one turns auto
 * upload on, but only while a connection is present, and the other closes the splash. The splash
 * closes by popping the back stack.
 */
package com.jallevo.autoupload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.utils.ScreenOrientationSaver;
import com.jallevo.utils.FacebookLoggerUtils;
import com.jallevo.utils.TrackingUtils;

import javax.inject.Inject;

public class AUSplashFragment extends Fragment {

    public static final String TAG = AUSplashFragment.class.getSimpleName();

    /**
     * Package-private rather than private so the members injector in this package can assign it
     * directly.
     */
    @Inject
    AutoUploadClient autoUploadClient;
    @Inject
    NetworkStateObserver networkStateObserver;

    private ScreenOrientationSaver orientationSaver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Inject through the application component before the superclass runs.
        new ComponentDelegate<>(getContext(), MainApplicationComponent.class)
                .component().inject(this);

        super.onCreate(savedInstanceState);

        orientationSaver = new ScreenOrientationSaver(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        orientationSaver.setPortraitScreenOrientation();
        return inflater.inflate(R.layout.auto_upload_splash_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener((v, event) -> true); // consume all touches on the splash

        Button activate = (Button) view.findViewById(R.id.activate_btn);
        Button skip = (Button) view.findViewById(R.id.skip_btn);

        activate.setOnClickListener((v) -> {
            // Without a connection nothing is tracked or toggled and the splash stays open, so the
            // user can retry or skip.
            if (networkStateObserver.isConnected()) {
                TrackingUtils.sendEventWithValue(
                        "click",
                        "AutoUpload",
                        "AutoUploadSplash",
                        1L);
                FacebookLoggerUtils.sendAutomaticUploadEvent(true);
                // Tracking and logging come first, then the toggle, then dismissal; nothing here
                // waits on or checks the toggle's outcome.
                autoUploadClient.toggleAutoUpload(true);
                dismiss();
            } else {
                Toast.makeText(getContext(), R.string.error_no_inet, Toast.LENGTH_LONG).show();
            }
        });

        // Skipping leaves auto upload unchanged and sends no tracking event.
        skip.setOnClickListener((v) -> dismiss());
    }

    @Override
    public void onDestroyView() {
        // Restores the orientation that setPortraitScreenOrientation replaced, before the
        // superclass tears the view down.
        orientationSaver.restoreSavedScreenOrientation();
        super.onDestroyView();
    }

    private void dismiss() {
        // Pops the top back stack entry synchronously, so this closes the splash only when its own
        // transaction is on top of the stack.
        getFragmentManager().popBackStackImmediate();
    }
}
