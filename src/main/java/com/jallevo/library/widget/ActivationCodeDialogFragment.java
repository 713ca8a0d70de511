/*
 * Builds an activation-code text-input dialog that carries either a token or a username and
 * password pair, which the caller reads back through the getters. Both public factories go through
 * getInstance. It reuses a fragment already registered under TAG in the given FragmentManager, or
 * creates one with the data holder in its arguments. It then binds the click listener and the
 * cancelable flag. The token and credentials live only in fields, so onSaveInstanceState writes
 * them to the state bundle and onCreate reads them back after recreation.
 */
package com.jallevo.library.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.jallevo.library.utils.AlertDialogDataHolder;

public class ActivationCodeDialogFragment extends TextInputDialogFragment {
    public static final String TAG = ActivationCodeDialogFragment.class.getSimpleName();
    private static final String TOKEN = "token";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "pass";

    private String token;
    private String username;
    private String password;

    /**
     * Only the token is set, so a reused instance keeps any username and password it already held.
     */
    public static ActivationCodeDialogFragment withAuth(FragmentManager fm, ButtonClickListener clickListener, AlertDialogDataHolder dialogDataHolder, String token) {
        ActivationCodeDialogFragment activationCodeDialog = getInstance(fm, clickListener, dialogDataHolder);

        activationCodeDialog.setToken(token);

        return activationCodeDialog;
    }

    public static ActivationCodeDialogFragment withCredentials(FragmentManager fm, ButtonClickListener clickListener, AlertDialogDataHolder dialogDataHolder, String username, String password) {
        ActivationCodeDialogFragment activationCodeDialog = getInstance(fm, clickListener, dialogDataHolder);

        activationCodeDialog.setUsername(username);
        activationCodeDialog.setPassword(password);

        return activationCodeDialog;
    }

    /**
     * A fragment found by TAG keeps its original arguments, so on reuse a new dialogDataHolder
     * only changes the cancelable flag. The listener is set on every call because it lives in a
     * field, not in the arguments. dialogDataHolder must be non-null, since isCancelable is called
     * on it.
     */
    private static ActivationCodeDialogFragment getInstance(FragmentManager fm, ButtonClickListener clickListener, AlertDialogDataHolder dialogDataHolder) {
        ActivationCodeDialogFragment activationCodeDialog = (ActivationCodeDialogFragment) fm.findFragmentByTag(TAG);

        if (activationCodeDialog == null) {
            activationCodeDialog = new ActivationCodeDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable(DATA_HOLDER, dialogDataHolder);
            activationCodeDialog.setArguments(args);
        }

        activationCodeDialog.setClickListener(clickListener);
        activationCodeDialog.setCancelable(dialogDataHolder.isCancelable());

        return activationCodeDialog;
    }
    
    /**
     * Each argument is stored unchanged in a new holder through its chained setters, ready to pass
     * to withAuth or withCredentials.
     */
    public static AlertDialogDataHolder createHolder(String titleResource, String messageResource, String possitiveButtonResource, String negativeButtonResource, boolean cancelable){
        AlertDialogDataHolder dialogDataHolder = new AlertDialogDataHolder();
        dialogDataHolder.setTitle(titleResource)
                .setMessage(messageResource)
                .setConfirmButtonText(possitiveButtonResource)
                .setCancelButtonText(negativeButtonResource)
                .setCancelable(cancelable);
        return dialogDataHolder;
    }

    /**
     * Does nothing to the field, so no text is preset or selected here.
     */
    @Override
    protected void setupInputField(EditText editText) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, when the fields come from the factory setters
        // instead; a key absent from the bundle restores as null.
        if (savedInstanceState != null) {
            setToken(savedInstanceState.getString(TOKEN));
            setUsername(savedInstanceState.getString(USERNAME));
            setPassword(savedInstanceState.getString(PASSWORD));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(TOKEN, token);
        outState.putString(PASSWORD, password);
        outState.putString(USERNAME, username);
    }

    public String getToken() {
        return token;
    }

    private void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    private void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    private void setPassword(String password) {
        this.password = password;
    }
}
