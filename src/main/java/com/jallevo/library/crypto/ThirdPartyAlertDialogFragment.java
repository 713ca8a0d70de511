/*
 * Shows a warning dialog about a third-party action on one file, with a "don't show again"
 * checkbox tied to a per-user setting. newInstance packs the user id and the serializable file
 * into the fragment arguments, and onCreateDialog reads that user's saved setting to seed the
 * checkbox. Pressing OK stores the checkbox state and passes the file back to the hosting
 * activity. Cancel only dismisses the dialog. The activity must implement Callback, because
 * onAttach casts it and a ClassCastException follows otherwise.
 */
package com.jallevo.library.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SettingsUtils;

@Deprecated
public class ThirdPartyAlertDialogFragment extends DialogFragment {

    public static final String TAG = ThirdPartyAlertDialogFragment.class.getSimpleName();

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_FILE = "file";

    /**
     * Mirrors the checkbox. Clicks toggle it, but it is written to settings only when OK is
     * pressed, so Cancel leaves the stored value unchanged.
     */
    private boolean currentSetting;

    private Callback callback;

    public static ThirdPartyAlertDialogFragment newInstance(String userId, PCFile file) {
        ThirdPartyAlertDialogFragment fragment = new ThirdPartyAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        args.putSerializable(KEY_FILE, file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String userId = getArguments().getString(KEY_USER_ID);
        currentSetting = SettingsUtils.getDontShowThirdPartyAlert(userId);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dontAskAgain = View.inflate(getActivity(), R.layout.alert_third_party_checkbox, null);
        final CheckBox checkBox = (CheckBox) dontAskAgain.findViewById(R.id.checkbox);
        checkBox.setChecked(currentSetting);
        // The listener sits on the inflated container, not on the checkbox, so it flips the flag
        // and then re-syncs the checkbox by hand to keep both in step.
        dontAskAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSetting = !currentSetting;
                checkBox.setChecked(currentSetting);
            }
        });

        builder.setTitle(R.string.crypto_warning_third_party_title)
                .setMessage(R.string.crypto_warning_third_party)
                .setView(dontAskAgain)
                .setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsUtils.setDontShowThirdPartyAlert(userId, currentSetting);
                        callback.onOkClicked((PCFile) getArguments().getSerializable(KEY_FILE));
                    }
                }).setNegativeButton(R.string.cancel_label, null);

        return builder.create();
    }

    public interface Callback {
        public void onOkClicked(PCFile file);
    }


}
