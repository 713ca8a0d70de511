/*
 * Registration step for a Facebook token that comes without an email. The user types an email,
 * which is checked locally before the inherited presenter is asked to register with the token and
 * that email. A failed local check and the server's invalid-email and email-in-use codes all end
 * as an inline error on the email field, which carries an ErrorRemovingTextWatcher. The button is
 * disabled while loading, and view references are dropped in onDestroyView.
 */
package com.jallevo.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.R;
import com.jallevo.account.FacebookToken;
import com.jallevo.library.utils.KeyboardUtils;

import java.util.Map;

public class EmailInputAccountConfirmationFragment extends FacebookRegisterFragment {
    private static final String ARG_TOKEN = "com.jallevo.login.EmailInputAccountConfirmationFragment.ARG_TOKEN";

    private FacebookToken token;
    private InputValidator inputValidator;

    private TextInputLayout emailLayout;
    private View createAccountButton;


    @NonNull
    public static EmailInputAccountConfirmationFragment newInstance(@NonNull FacebookToken token) {
        EmailInputAccountConfirmationFragment fragment = new EmailInputAccountConfirmationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TOKEN, token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = (FacebookToken) getArguments().getSerializable(ARG_TOKEN);
        // Created once per fragment instance, before any view exists, so the click handler can
        // always use it.
        inputValidator = new PCloudInputValidator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_register_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        });

        emailLayout = (TextInputLayout) view.findViewById(R.id.email_layout);
        emailLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(emailLayout));

        createAccountButton = view.findViewById(R.id.create_account_button);
        createAccountButton.setOnClickListener(v -> {
            // The text is read at click time; an invalid email never reaches the presenter and
            // only sets the inline error.
            final String email = emailLayout.getEditText().getText().toString();
            if (inputValidator.isValidEmail(email)) {
                getPresenter().register(token, email);
            } else {
                emailLayout.setError(getString(R.string.invalid_email));
                emailLayout.setErrorEnabled(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        createAccountButton = null;
        // With both fields now null, setLoadingState and displayError assume a live view.
        emailLayout = null;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        super.setLoadingState(isLoading);
        createAccountButton.setEnabled(!isLoading);
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> extraData) {
        boolean handled = true;
        switch (errorType) {
            // The server's invalid-email code reuses the same message as the local check.
            case EmailInputView.ERROR_INVALID_EMAIL:
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getString(R.string.invalid_email));
                break;
            case EmailInputView.ERROR_EMAIL_USED:
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getString(R.string.error_2038));
                break;
            default:
                // Unknown codes go to the parent, and its result becomes the return value.
                handled = super.displayError(errorType, extraData);
        }
        return handled;
    }
}
