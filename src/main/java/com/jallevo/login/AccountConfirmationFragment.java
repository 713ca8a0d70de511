/*
 * Final step of registering with a Facebook token when the email is already known. It shows that
 * email and a create-account button, which asks the inherited presenter to register with the token
 * and email. Both values travel in the fragment arguments, so they survive recreation, and
 * onCreate reads them back. While loading, the button is disabled. An email-in-use error shows a
 * non-cancelable dialog whose OK navigates back; other errors and dialog clicks go to the parent
 * class.
 */
package com.jallevo.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.account.FacebookToken;
import com.jallevo.library.widget.MessageDialogFragment;
import com.jallevo.library.widget.OnDialogClickListener;

import java.util.Map;

public class AccountConfirmationFragment extends FacebookRegisterFragment implements OnDialogClickListener {

    private static final String ARG_TOKEN = "com.jallevo.login.AccountConfirmationFragment.ARG_TOKEN";
    private static final String ARG_EMAIL = "com.jallevo.login.AccountConfirmationFragment.ARG_EMAIL";

    /**
     * Dialog tag shared by displayError and onClick to recognise the email-in-use dialog's button.
     */
    private static final String TAG_INVALID_CREDENTIALS = "invalid_credentials";

    private FacebookToken token;
    private String email;

    /**
     * Held only between onViewCreated and onDestroyView, so the destroyed view is not retained.
     */
    private View createAccountButton;


    @NonNull
    public static AccountConfirmationFragment newInstance(@NonNull FacebookToken token, @NonNull String email) {
        AccountConfirmationFragment fragment = new AccountConfirmationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TOKEN, token);
        bundle.putString(ARG_EMAIL, email);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance; any
        // other construction fails here.
        token = (FacebookToken) getArguments().getSerializable(ARG_TOKEN);
        email = getArguments().getString(ARG_EMAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_register_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        TextView emailTextView = (TextView) view.findViewById(R.id.email);
        emailTextView.setText(email);

        createAccountButton = view.findViewById(R.id.create_account_button);
        createAccountButton.setOnClickListener(v -> getPresenter().register(token, email));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        createAccountButton = null;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        super.setLoadingState(isLoading);
        // Assumes a live view, since the button is null before onViewCreated and after
        // onDestroyView.
        createAccountButton.setEnabled(!isLoading);
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> extraData) {
        boolean handled = true;
        switch (errorType) {
            case ERROR_EMAIL_USED:
                // The dialog cannot be cancelled, so the user must press OK, which onClick turns
                // into back navigation.
                new MessageDialogFragment.Builder(getContext())
                        .setMessage(R.string.error_2038)
                        .setPositiveButtonText(R.string.ok_label)
                        .setCancelable(false)
                        .show(getChildFragmentManager(), TAG_INVALID_CREDENTIALS);
                break;
            default:
                handled = super.displayError(errorType, extraData);
        }
        return handled;
    }

    @Override
    public void onClick(@NonNull DialogInterface dialog, @Nullable String tag, int which) {
        // Both the tag and the positive button must match; anything else, including the parent's
        // own dialogs, is passed up.
        if (TAG_INVALID_CREDENTIALS.equals(tag) && which == DialogInterface.BUTTON_POSITIVE) {
            getActivity().onBackPressed();
        } else {
            super.onClick(dialog, tag, which);
        }
    }
}
