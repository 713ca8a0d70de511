/*
 * Forces the host activity into portrait while the dialog lives and restores the previous
 * requested orientation when the dialog is dismissed. The previous value is kept in saved state so
 * that it survives recreation.
 */
package com.jallevo.widget;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

/**
 * Base class that locks the activity in Portrait mode while the dialog is shown
 */

public class PortraitDialogFragment extends DialogFragment {
    private static final String ORIENTATION = "orientation";
    private int savedOrientation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the activity is already forced to portrait, so the value saved earlier
        // is used instead of reading the current one, which would capture portrait.
        savedOrientation = (savedInstanceState != null) ? savedInstanceState.getInt(ORIENTATION) : getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ORIENTATION, savedOrientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dialog can be dismissed after detachment, so the activity is checked for null first.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(savedOrientation);
        }
    }
}
