/*
 * Dialog shown when the passcode is forgotten. OK opens this app's system details settings page;
 * if no activity handles that action, it opens the installed-apps list instead. In both cases OK
 * then hides the keyboard. Cancel only dismisses.
 */
package com.jallevo.appnavigation.passcode;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jallevo.library.R;
import com.jallevo.library.utils.KeyboardUtils;

public class PasscodeResetHintDialogFragment extends DialogFragment {

    public static PasscodeResetHintDialogFragment newInstance(){
        return new PasscodeResetHintDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built; getTheme() in onCreateDialog then returns
        // this theme for the AlertDialog builder.
        setStyle(STYLE_NORMAL, R.style.Theme_PCloud_Dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext(), getTheme())
                .setMessage(R.string.message_forgotten_unlock)
                .setCancelable(true)
                .setPositiveButton(R.string.ok_label, (dialog, which) -> {
                    Intent intent =  new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // A "package:" URI with this app's package name selects this app's own
                    // settings page.
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e){
                        Intent intentList =  new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        getContext().startActivity(intentList);
                    }
                    // Runs after either launch and hides the keyboard through the host activity.
                    KeyboardUtils.hideKeyboard(getActivity());
                })
                .setNegativeButton(R.string.cancel_label, null)
                .create();
    }
}
