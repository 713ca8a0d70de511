/*
 * Shows a dialog where the user types a new device passcode twice and, on a valid match, asks
 * ApplicationLockManager to enable the screen lock. The manager is injected from the user-session
 * component in onCreate, before the dialog is built. The positive button's click handler is wired
 * only once the dialog is shown, so a failed check keeps the dialog open with an inline error. A
 * parent that implements OnLockSetListener is told after a successful lock and the dialog then
 * dismisses itself.
 */
package com.jallevo.appnavigation.passcode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.login.ErrorRemovingTextWatcher;
import com.jallevo.library.utils.AttachHelper;

import javax.inject.Inject;

public class SetDevicePasswordDialogFragment extends DialogFragment {

    @Inject
    ApplicationLockManager applicationLockManager;

    /**
     * Set in onAttach and cleared in onDetach, so it may be null whenever a click arrives; callers
     * check it before use.
     */
    private OnLockSetListener listener;

    public static SetDevicePasswordDialogFragment newInstance() {
        return new SetDevicePasswordDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes from the parent (fragment or activity) if it implements
        // OnLockSetListener; otherwise this stays without one.
        listener = AttachHelper.tryParentAsListener(this, OnLockSetListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so applicationLockManager is already set by the
        // time any later lifecycle step or click handler uses it.
        MainUserSessionComponent component = new ComponentDelegate<>(getContext(), MainUserSessionComponent.class)
                .component();
        component.inject(this);

        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_PCloud_Dialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View root = View.inflate(getActivity(), R.layout.device_password_protection_layout, null);
        final TextInputLayout passwordLayout = (TextInputLayout) root.findViewById(R.id.passwordLayout);
        final TextInputLayout repeatPasswordLayout = (TextInputLayout) root.findViewById(R.id.repeatPasswordLayout);
        final EditText passwordView = (EditText) root.findViewById(R.id.password);
        final EditText repeatPasswordView = (EditText) root.findViewById(R.id.repeatPassword);

        //noinspection deprecation
        passwordView.addTextChangedListener(new ErrorRemovingTextWatcher(passwordLayout));
        //noinspection deprecation
        repeatPasswordView.addTextChangedListener(new ErrorRemovingTextWatcher(repeatPasswordLayout));
        //noinspection deprecation
        passwordView.addTextChangedListener(new ErrorRemovingTextWatcher(repeatPasswordLayout));

        final TextView errorView = (TextView) root.findViewById(R.id.errorText);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), getTheme())
                .setTitle(R.string.security_code)
                .setView(root)
                .setPositiveButton(R.string.label_setup_lock, null)
                .setNegativeButton(R.string.cancel_label, null)
                .create();

        alertDialog.setCanceledOnTouchOutside(true);

        // AlertDialog buttons only exist after the dialog is shown, which is why the click handler
        // is attached here rather than in the builder.
        DialogInterface.OnShowListener onShowListener = dialog -> {
            passwordLayout.requestFocus();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                // Clears any earlier general error so a retry starts from a blank message.
                errorView.setText(null);
                String password = passwordView.getText().toString();
                final String repeatedPassword = repeatPasswordView.getText().toString();
                repeatPasswordView.clearFocus();

                // Only an empty password is rejected here; a length cannot be negative, and
                // whitespace-only text passes this check.
                if (password.length() <= 0) {
                    passwordLayout.setError(getString(R.string.error_password_to_short));
                } else if (!password.equals(repeatedPassword)) {
                    repeatPasswordLayout.setError(getString(R.string.error_passwords_not_match));
                } else {
                    //If it's valid we can enable the lock
                    boolean lockSet = applicationLockManager.enableScreenLock(repeatedPassword);

                    if (lockSet) {
                        if (listener != null) {
                            listener.onLockSet();
                        }
                        dismiss();
                    } else {
                        // On failure the dialog stays open and the listener is not called, so the
                        // user can try again.
                        errorView.setText(R.string.error_unknown);
                    }
                }
            });
        };

        alertDialog.setOnShowListener(onShowListener);

        return alertDialog;
    }

    /**
     * Implemented by the parent to react once the lock has been enabled; it is called before
     * dismiss().
     */
    public interface OnLockSetListener {
        void onLockSet();
    }
}
