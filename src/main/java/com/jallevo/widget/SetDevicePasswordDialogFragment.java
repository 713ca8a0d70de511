/*
 * Shows a dialog that asks for a security code twice and hands a matching, non-empty code to a
 * Callback. getForManager returns the fragment already registered under TAG, or a new one, and
 * sets the callback each time. The caller still has to show the fragment, and only showing it with
 * TAG lets later calls find it. The callback is a plain field, so a fragment the system recreates
 * has none until setCallback runs again.
 */
package com.jallevo.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jallevo.R;

public class SetDevicePasswordDialogFragment extends DialogFragment {

    public static final String TAG = SetDevicePasswordDialogFragment.class.getSimpleName();

    private Callback callback = null;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = View.inflate(getActivity(), R.layout.device_password_protection_layout, null);
        final EditText etPassword = (EditText) view.findViewById(R.id.password);
        final EditText etPassword2 = (EditText) view.findViewById(R.id.repeatPassword);

        builder
                .setTitle(R.string.security_code)
                .setView(view)
                .setPositiveButton(R.string.label_setup_lock, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String value = etPassword.getText().toString();
                        String value2 = etPassword2.getText().toString();

                        // Both fields are cleared and the dialog is closed before checking, so a
                        // failed attempt shows a toast and the user must reopen the dialog.
                        etPassword.setText("");
                        etPassword2.setText("");
                        etPassword2.clearFocus();
                        dialog.dismiss();

                        // An empty entry is reported before a mismatch; with no callback set, a
                        // valid code is dropped.
                        if (value.length() <= 0)
                            Toast.makeText(getActivity(), R.string.error_password_to_short, Toast.LENGTH_SHORT).show();
                        else if (!value.equals(value2))
                            Toast.makeText(getActivity(), R.string.error_passwords_not_match, Toast.LENGTH_SHORT).show();
                        else if (callback != null)
                            callback.setPasswordProtection(value);
                    }
                })
                .setNegativeButton(R.string.cancel_label, null);

        AlertDialog dialog = builder.create();
        // Touching outside cancels, and the cancel listener only clears focus from the second
        // field.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                etPassword2.clearFocus();
            }
        });
        // Forces the keyboard open when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Because lookup is by TAG, the callback can be replaced on a fragment that may already be
     * showing.
     */
    public static SetDevicePasswordDialogFragment getForManager(FragmentManager fm, Callback callback){
        SetDevicePasswordDialogFragment fragment = (SetDevicePasswordDialogFragment) fm.findFragmentByTag(TAG);
        if (fragment == null){
            fragment = new SetDevicePasswordDialogFragment();
        }
        fragment.setCallback(callback);
        return fragment;
    }

    public interface Callback {
        void setPasswordProtection(String password);
    }
}
