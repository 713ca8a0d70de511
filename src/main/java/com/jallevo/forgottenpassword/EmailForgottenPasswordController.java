/*
 * Checks that the entered text is an email address, shows a progress dialog and asks the user
 * client to send a password-reset email. The answer arrives as a ForgottenPasswordEvent at a
 * listener that is registered only between bind and unbind. bind registers the listener after the
 * superclass bind, and unbind removes it before the superclass unbind, so the listener is never
 * registered outside the bound period. On success the event handler shows a toast and finishes the
 * activity; on failure it shows a generic error toast.
 */
package com.jallevo.forgottenpassword;

import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.user.events.ForgottenPasswordEvent;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.SupportProgressDialogFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailForgottenPasswordController extends ForgottenPasswordController {

    private SupportProgressDialogFragment progressDialog;
    private Pattern pattern = Patterns.EMAIL_ADDRESS;

    /**
     * Hands the event back to the user client and dismisses the progress dialog before reporting.
     * It calls getActivity(), so it depends on being registered only while the controller is
     * bound.
     */
    private ForgottenPasswordEvent.Listener forgottenPasswordListener = new ForgottenPasswordEvent.Listener() {
        @SuppressWarnings("unused")
        @Override
        public void onEventMainThread(ForgottenPasswordEvent event) {
            BaseApplication.getInstance().getUserClient()
                    .consumeEvent(event);
            DialogUtils.dismissIfValid(progressDialog);

            if (event.isSuccessful()) {
                Toast.makeText(getActivity(),
                        getActivity().getString(R.string.email_sent, event.getUsername()),
                        Toast.LENGTH_SHORT)
                        .show();
                // Only a successful send closes the screen; after a failure the activity stays
                // open so the user can try again.
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.error_unknown), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    @Override
    public void bind(FragmentActivity activity) {
        super.bind(activity);
        registerEventListener();
    }

    @Override
    public void unbind() {
        unregisterEventListener();
        super.unbind();
    }

    @Override
    public void registerEventListener(){
        BaseApplication.getInstance()
                .getUserClient()
                .register(forgottenPasswordListener, 0);
    }

    @Override
    public void unregisterEventListener(){
        BaseApplication.getInstance()
                .getUserClient()
                .unregister(forgottenPasswordListener);
    }

    @Override
    public void sendLostPass(String username) {
        if (evaluateInput(username)) {
            // display progress dialog
            if (!DialogUtils.isShowing(progressDialog)) {
                // The dialog is built only when none is showing, so repeated sends reuse the open
                // dialog. The reset request below is still issued on every valid call.
                ProgressDialogDataHolder dataHolder = new ProgressDialogDataHolder()
                        .setTitle(getActivity().getString(R.string.action_sending_email, ""))
                        .setMessage(username)
                        .setCancelable(false);

                progressDialog = DialogFragmentFactory
                        .progressDialog(getActivity().getSupportFragmentManager(), dataHolder);
            }

            // the email is valid, request the password reset
            BaseApplication.getInstance().getUserClient().forgottenPassword(username);
        }
    }

    /**
     * Shows the invalid-email toast and returns false when the text does not match; otherwise it
     * returns true with no message.
     */
    private boolean evaluateInput(String username) {
        boolean valid = false;
        if (!isEmailValid(username)) {
            Toast.makeText(getActivity(), R.string.error_email_invalid,
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    private boolean isEmailValid(String email) {
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

}
