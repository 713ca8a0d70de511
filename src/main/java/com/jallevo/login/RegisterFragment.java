/*
 * Shows the registration form, checks the email and both password fields locally, and passes valid
 * input to a RegisterPresenter that performs the registration. The presenter calls back through
 * the RegisterView methods: setLoadingState toggles a loading dialog,
 * displaySuccessfulRegistration notifies the host, and displayError shows server error codes as
 * inline field errors or hands them to a toast delegate. The host is resolved as a Listener on
 * attach and receives the terms-of-service, facebook login and success events. View references
 * live only between onViewCreated and onDestroyView, so view callbacks rely on the view existing.
 */
package com.jallevo.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.base.views.LoadingDialogDelegateView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.utils.FacebookLoggerUtils;
import com.jallevo.utils.TrackingUtils;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class RegisterFragment extends ViewFragment<RegisterPresenter> implements RegisterView {

    public static final String TAG = RegisterFragment.class.getSimpleName();

    /**
     * Set by the login component's inject call in onCreate, and read by createPresenter.
     */
    @Inject
    Provider<RegisterPresenter> presenterProvider;

    /**
     * Client-side rules for email and password, created once per fragment in onCreate.
     */
    private InputValidator inputValidator;
    private ToastErrorDisplayDelegate errorDisplayDelegate;
    /**
     * Rebuilt in every onViewCreated and dropped in onDestroyView, because it depends on the child
     * fragment manager of the current view.
     */
    private LoadingStateView loadingStateView;

    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmPasswordLayout;

    /**
     * The host resolved on attach. The terms, facebook and success callbacks all go through it,
     * and it is null again after onDetach.
     */
    private Listener listener;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = AttachHelper.parentAsListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so presenterProvider is already set if the base
        // class asks createPresenter for a presenter during its own onCreate.
        new ComponentDelegate<PCloudApplicationComponent>(getContext(), PCloudApplicationComponent.class)
                .component().createLoginComponent()
                .inject(this);

        super.onCreate(savedInstanceState);

        TrackingUtils.sendScreen("Registration", savedInstanceState);

        inputValidator = new PCloudInputValidator();
        errorDisplayDelegate = new ToastErrorDisplayDelegate(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);

        // The keyboard is hidden before navigating back so it does not stay open over the previous
        // screen.
        toolbar.setNavigationOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        });

        View containerLayout = view.findViewById(R.id.register_layout);
        // When the container itself takes focus, no input field has it any more, so the soft
        // keyboard is dismissed.
        containerLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });

        this.emailLayout = (TextInputLayout) view.findViewById(R.id.layout_email);
        this.passwordLayout = (TextInputLayout) view.findViewById(R.id.layout_password);
        this.confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.layout_confirm_password);

        View termsOfService = view.findViewById(R.id.tv_terms_of_service);
        CheckBox termsCheckbox = (CheckBox) view.findViewById(R.id.cb_terms_of_service);
        View registerButton = view.findViewById(R.id.register_button);
        Button facebookButton = (Button) view.findViewById(R.id.facebook_register_button);

        termsOfService.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getActivity());
            listener.onTermsOfServicesRequest();
        });

        emailLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(emailLayout));
        passwordLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(passwordLayout));
        confirmPasswordLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(confirmPasswordLayout));

        // The register button is enabled only while the terms of service are accepted.
        termsCheckbox.setOnCheckedChangeListener((compoundButton, checked) -> {
            registerButton.setEnabled(checked);
        });

        registerButton.setOnClickListener((v) -> {
            // isInputValid marks every invalid field in one pass, and nothing is sent unless all
            // checks pass. For a default English locale, getLanguage yields "en", which becomes
            // languageCode.
            if (isInputValid()) {
                String email = emailLayout.getEditText().getText().toString();
                String password = passwordLayout.getEditText().getText().toString();
                String languageCode = Locale.getDefault().getLanguage();

                // The presenter ignores this call while an earlier registration is still pending,
                // so repeated taps do not start parallel requests.
                getPresenter().register(email, password, languageCode);
            }
        });

        facebookButton.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getActivity());

            TrackingUtils.sendEvent("click", "Facebook Login", "Register");
            listener.onFacebookLoginRequest();
        });
        // The drawable is loaded through AppCompatResources so the vector resource can be inflated
        // on older platform versions, then placed at the button's start.
        Drawable facebookIcon = AppCompatResources.getDrawable(getContext(), R.drawable.facebook_vector_drawable);
        facebookButton.setCompoundDrawablesWithIntrinsicBounds(facebookIcon, null, null, null);

        // The loading dialog is hosted by the child fragment manager and shows the
        // action_registering text while the request runs.
        loadingStateView = new LoadingDialogDelegateView(getChildFragmentManager(), getContext(), R.string.action_registering);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // These references point into the destroyed view hierarchy. They are cleared here and
        // reassigned in onViewCreated.
        this.emailLayout = null;
        this.passwordLayout = null;
        this.confirmPasswordLayout = null;
        this.loadingStateView = null;
    }

    /**
     * The three checks run independently, without short-circuiting, so every failing field gets
     * its own error. For example, a malformed email plus a confirmation that differs by one
     * trailing space sets two errors and returns false. The confirmation uses exact String.equals,
     * with no trimming.
     */
    private boolean isInputValid() {
        String email = emailLayout.getEditText().getText().toString();
        String password = passwordLayout.getEditText().getText().toString();
        String confirmPass = confirmPasswordLayout.getEditText().getText().toString();

        boolean isInputValid = true;

        if (!inputValidator.isValidEmail(email)) {
            setTextInputLayoutError(emailLayout, getString(R.string.invalid_email));
            isInputValid = false;
        }

        if (!inputValidator.isValidPassword(password)) {
            setTextInputLayoutError(passwordLayout, getString(R.string.error_password_to_short));
            isInputValid = false;
        }

        if (!password.equals(confirmPass)) {
            setTextInputLayoutError(confirmPasswordLayout, getString(R.string.error_passwords_not_match));
            isInputValid = false;
        }

        return isInputValid;
    }

    /**
     * Error display is enabled on the layout before the text is set, so the message has a visible
     * slot.
     */
    private void setTextInputLayoutError(TextInputLayout layout, String error) {
        layout.setErrorEnabled(true);
        layout.setError(error);
    }

    @Override
    public RegisterPresenter createPresenter() {
        return presenterProvider.get();
    }

    @Override
    public void displaySuccessfulRegistration() {
        FacebookLoggerUtils.sendEvent("fb_mobile_complete_registration");
        listener.onRegisterSuccess();
    }


    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        switch (errorType) {
            case ERROR_INVALID_EMAIL:
                setTextInputLayoutError(emailLayout, getString(R.string.invalid_email));
                break;
            case ERROR_PASSWORD_TOO_SHORT:
                setTextInputLayoutError(passwordLayout, getString(R.string.error_2032));
                break;
            case ERROR_PASSWORD_SPACES:
                setTextInputLayoutError(passwordLayout, getString(R.string.error_2033));
                break;
            case ERROR_PASSWORD_SIMILAR_CHARS:
                setTextInputLayoutError(passwordLayout, getString(R.string.error_2034));
                break;
            case ERROR_PASSWORD_CONSECUTIVE_CHARS:
                setTextInputLayoutError(passwordLayout, getString(R.string.error_2035));
                break;
            case ERROR_EMAIL_USED:
                setTextInputLayoutError(emailLayout, getString(R.string.error_2038));
                break;
            default:
                return errorDisplayDelegate.displayError(errorType, args);
        }
        return true;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        loadingStateView.setLoadingState(isLoading);
    }

    /**
     * A single type the host implements so that one parentAsListener lookup covers the terms,
     * registration and facebook callbacks.
     */
    interface Listener extends TermsOfServiceListener, RegisterListener, FacebookLoginListener {

    }

}
