/*
 * Runs the sign-in screen. It checks the email and password locally, passes a valid pair to an
 * injected LoginPresenter, and receives results back through the LoginView callbacks. Navigation
 * requests for forgot password, create account, Facebook sign-in and login success go to a
 * Listener that is resolved when the fragment attaches. View references exist only between
 * onViewCreated and onDestroyView. The validator and error delegate come from onCreate and last
 * for the whole fragment.
 */
package com.jallevo.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.base.views.LoadingDialogDelegateView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.widget.MessageDialogFragment;
import com.jallevo.utils.FacebookLoggerUtils;
import com.jallevo.utils.TrackingUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class LoginFragment extends ViewFragment<LoginPresenter> implements LoginView {
    /**
     * Tag under which the invalid-credentials dialog is added to the child fragment manager.
     */
    private static final String TAG_INVALID_CREDENTIALS = "invalid_credentials";

    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;

    /**
     * It is built in onViewCreated and nulled in onDestroyView, so setLoadingState only works
     * while the view exists.
     */
    private LoadingStateView loadingDialogDelegateView;

    private ToastErrorDisplayDelegate errorDisplayDelegate;
    private InputValidator inputValidator;

    /**
     * It is set in onAttach and cleared in onDetach. The click handlers and displaySuccessfulLogin
     * dereference it, so they rely on the fragment being attached.
     */
    private Listener listener;

    /**
     * LoginFragment_MembersInjector fills this during the inject call in onCreate, and
     * createPresenter takes the presenter from it.
     */
    @Inject
    Provider<LoginPresenter> presenterProvider;

    public static LoginFragment newInstance(){
         return new LoginFragment();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Every navigation click and displaySuccessfulLogin reports to the Listener resolved here.
        listener = AttachHelper.parentAsListener(this, Listener.class);
    }

    @Override
    public void onDetach(){
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        // Injection runs before super.onCreate, so presenterProvider is already set if the base
        // class asks createPresenter for a presenter there.
        new ComponentDelegate<>(getContext(), PCloudApplicationComponent.class)
                .component()
                .createLoginComponent()
                .inject(this);

        super.onCreate(savedInstanceState);

        TrackingUtils.sendScreen("Login", savedInstanceState);

        // These are created per fragment rather than per view, so they survive view recreation.
        inputValidator = new PCloudInputValidator();
        errorDisplayDelegate = new ToastErrorDisplayDelegate(getContext());
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        emailLayout = (TextInputLayout) view.findViewById(R.id.email_layout);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.password_layout);
        View containerLayout = view.findViewById(R.id.login_layout);

        // When the surrounding layout gains focus, for example on a tap outside the fields, the
        // keyboard is dismissed.
        containerLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });

        final View forgotPassword = view.findViewById(R.id.forgot_password);
        final View loginView = view.findViewById(R.id.login_button);
        final Button facebookLoginButton = (Button) view.findViewById(R.id.facebook_login);
        final View createAccountView = view.findViewById(R.id.create_account_button);

        forgotPassword.setOnClickListener(v -> listener.onForgotPasswordRequest());

        // Only one error is shown per tap, and email is checked first. An invalid email together
        // with an empty password marks only the email field. The presenter is called only when
        // both checks pass.
        loginView.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getActivity());
            final String email = emailLayout.getEditText().getText().toString();
            final String password = passwordLayout.getEditText().getText().toString();

            if (!inputValidator.isValidEmail(email)) {
                emailLayout.setErrorEnabled(true);
                emailLayout.setError(getString(R.string.invalid_email));
            } else if (!inputValidator.isValidPassword(password)) {
                passwordLayout.setEnabled(true);
                passwordLayout.setError(getString(R.string.invalid_password));
            } else {
                getPresenter().login(email, password);
            }
        });

        facebookLoginButton.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getActivity());
            TrackingUtils.sendEvent("click", "Facebook Login", "Login");
            listener.onFacebookLoginRequest();
        });

        createAccountView.setOnClickListener(v -> listener.onCreateAccountRequest());

        emailLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(emailLayout));
        passwordLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(passwordLayout));
        // The IME GO action on the password field runs the same path as tapping the login button,
        // validation included. Other actions return false and keep their default handling.
        passwordLayout.getEditText().setOnEditorActionListener(((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                loginView.performClick();
                return true;
            }
            return false;
        }));

        // The vector drawable is loaded through AppCompatResources and set as the button's left
        // icon at its intrinsic size.
        Drawable facebookIcon = AppCompatResources.getDrawable(getContext(), R.drawable.facebook_vector_drawable);
        facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(facebookIcon, null, null, null);
        // The loading dialog uses the child fragment manager, so it is tied to this fragment.
        loadingDialogDelegateView = new LoadingDialogDelegateView(getChildFragmentManager(), getContext(), R.string.loading_wait);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Clearing these drops references to the destroyed view hierarchy.
        emailLayout = null;
        passwordLayout = null;
        loadingDialogDelegateView = null;
    }

    @Override
    public LoginPresenter createPresenter(){
        return presenterProvider.get();
    }

    @Override
    public void displaySuccessfulLogin(){
        // The success event is logged before control passes to the parent through the listener.
        FacebookLoggerUtils.sendEvent("User Logged In");
        listener.onLoginSuccess();
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args){
        // INVALID_CREDENTIALS shows a non-cancelable dialog and reports the error as handled.
        // Every other type goes to the toast delegate, whose result is returned unchanged.
        switch(errorType){
            case INVALID_CREDENTIALS:
                new MessageDialogFragment.Builder(getContext())
                        .setMessage(R.string.error_2000_login)
                        .setPositiveButtonText(R.string.ok_label)
                        .setCancelable(false)
                        .show(getChildFragmentManager(), TAG_INVALID_CREDENTIALS);
                return true;

        }
        return errorDisplayDelegate.displayError(errorType, args);
    }

    @Override
    public void setLoadingState(boolean isLoading){
        loadingDialogDelegateView.setLoadingState(isLoading);
    }

    /**
     * The parent must implement this combined contract, covering login success and Facebook
     * sign-in plus the two navigation requests.
     */
    interface Listener extends LoginListener, FacebookLoginListener {
        void onCreateAccountRequest();
        void onForgotPasswordRequest();
    }
}
