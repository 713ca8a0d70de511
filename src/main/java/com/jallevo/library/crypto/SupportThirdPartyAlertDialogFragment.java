/*
 * Warning dialog about third-party use of a crypto file, with a checkbox for the user's "don't
 * show again" setting. The user id and file travel in the arguments bundle. The checkbox starts
 * from the stored setting for that user, and clicks toggle a local copy. Only the OK button saves
 * that copy and hands the file to the registered callback.
 */
package com.jallevo.library.crypto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SettingsUtils;

public class SupportThirdPartyAlertDialogFragment extends DialogFragment {

    public static final String TAG = SupportThirdPartyAlertDialogFragment.class.getSimpleName();

    /**
     * Argument keys; the file is stored with putSerializable and read back with getSerializable.
     */
    public static final String KEY_FILE = "file";
    public static final String KEY_USER_ID = "userId";

    public interface Callback {
        void onOkClicked(PCFile file);
    }

    /**
     * Set through registerCallback, not kept in the arguments; the OK handler calls it directly,
     * so it must be registered before OK is pressed.
     */
    private Callback callback;
    /**
     * Working copy of the setting: changed by clicks and saved only on OK.
     */
    private boolean currentSetting;

    public static SupportThirdPartyAlertDialogFragment newInstance(String userId, PCFile file) {
        SupportThirdPartyAlertDialogFragment fragment = new SupportThirdPartyAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        bundle.putSerializable(KEY_FILE, file);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String userId = getArguments().getString(KEY_USER_ID);
        currentSetting = SettingsUtils.getDontShowThirdPartyAlert(userId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View checkboxView = View.inflate(getActivity(), R.layout.alert_third_party_checkbox, null);

        final CheckBox checkBox = (CheckBox) checkboxView.findViewById(R.id.checkbox);
        checkBox.setChecked(currentSetting);

        // The listener is on the whole inflated view; it toggles currentSetting and then copies it
        // into the checkbox, so the two stay in step.
        checkboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSetting = !currentSetting;
                checkBox.setChecked(currentSetting);
            }
        });

        builder.setTitle(R.string.crypto_warning_third_party_title)
                .setMessage(R.string.crypto_warning_third_party)
                .setView(checkboxView)
                .setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsUtils.setDontShowThirdPartyAlert(userId, currentSetting);
                        // The file is read back from the arguments at click time, not captured
                        // when the dialog is built.
                        callback.onOkClicked((PCFile) getArguments().getSerializable(KEY_FILE));
                    }
                }).setNegativeButton(R.string.cancel_label, null);

        return builder.create();
    }


}
