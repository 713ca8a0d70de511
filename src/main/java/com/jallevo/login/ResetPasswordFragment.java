/*
 * Shows an email field and a reset button, checks the typed address locally, and asks the
 * presenter to start a password reset only when the check passes. The presenter answers through
 * setLoadingState, onEmailSend and displayError. On success a non-cancelable message dialog
 * appears, and its OK button takes the user back. The presenter comes from an injected provider,
 * so injection has to happen before the base class needs one.
 */
package com.jallevo.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.base.views.LoadingDialogDelegateView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.widget.MessageDialogFragment;
import com.jallevo.library.widget.OnDialogClickListener;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Fragment for reset user password.
 */
public class ResetPasswordFragment extends ViewFragment<ResetPasswordPresenter> implements ResetPasswordView, OnDialogClickListener{
    public static final String TAG = ResetPasswordFragment.class.getSimpleName();
    /**
     * Tag under which the success dialog is shown; onClick compares against it to tell that dialog
     * apart from any other.
     */
    private static final String TAG_EMAIL_SEND = "email_send";
    private TextInputLayout emailLayout;

    private InputValidator inputValidator;
    private ToastErrorDisplayDelegate errorDisplayDelegate;
    private Button resetBtn;
    /**
     * Set by injection in onCreate; createPresenter reads it, so it must be assigned before any
     * presenter is requested.
     */
    @Inject Provider<ResetPasswordPresenter> presenterProvider;
    private LoadingStateView loadingDialogDelegateView;

    public static ResetPasswordFragment newInstance(){
       return new ResetPasswordFragment();
    }

    public ResetPasswordFragment(){
        //Needs empty constructor for Android
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so presenterProvider is already set if the base
        // class creates the presenter during its own onCreate; otherwise createPresenter would
        // dereference null.
        PCloudApplicationComponent component = new ComponentDelegate<>(getContext(), PCloudApplicationComponent.class).component();
        component.createLoginComponent().inject(this);
        super.onCreate(savedInstanceState);
        inputValidator = new PCloudInputValidator();
        errorDisplayDelegate = new ToastErrorDisplayDelegate(getContext());
        loadingDialogDelegateView = new LoadingDialogDelegateView(getChildFragmentManager(), getContext(), R.string.loading_wait);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reset_password_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(v -> {
            // The keyboard is hidden before navigating back so it does not stay open over the
            // previous screen.
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        });
        emailLayout = (TextInputLayout)  view.findViewById(R.id.layout_email);
        resetBtn = (Button)view.findViewById(R.id.reset_password);
        resetBtn.setOnClickListener( v -> {

                    String email = emailLayout.getEditText().getText().toString();
                    // An invalid address never reaches the presenter: the error is shown on the
                    // field and no request starts.
                    if (inputValidator.isValidEmail(email)){
                        getPresenter().resetPassword(email);
                    } else {
                        emailLayout.setEnabled(true);
                        emailLayout.setError(getString(R.string.invalid_email));
                    }

                });

        // The watcher is bound to the same layout that receives the invalid-email error above.
        emailLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(emailLayout));

    }

    @Override
    public void onDestroy() {
        // Drops view references when the fragment is destroyed.
        emailLayout = null;
        resetBtn = null;
        loadingDialogDelegateView = null;
        super.onDestroy();
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        // Each call asks the provider for a presenter, so the provider's scope decides whether
        // instances are shared.
        return presenterProvider.get();
    }

    @Override
    public void onEmailSend(String email) {
        // The dialog cannot be cancelled, so the only way out is OK, which onClick turns into a
        // back navigation.
        new MessageDialogFragment.Builder(getContext())
                .setMessage(getString(R.string.email_sent, email))
                .setPositiveButtonText(R.string.ok_label)
                .setCancelable(false)
                .show(getChildFragmentManager(), TAG_EMAIL_SEND);
    }


    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        return errorDisplayDelegate.displayError(errorType, args);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // Disabling the button while loading blocks repeated taps; the presenter also ignores
        // requests while one is pending.
        resetBtn.setEnabled(!isLoading);
        loadingDialogDelegateView.setLoadingState(isLoading);
    }

    @Override
    public void onClick(@NonNull DialogInterface dialog, @Nullable String tag, int which) {
        // Only the positive button of the email-sent dialog leaves the screen; any other tag or
        // button is ignored.
        if (TAG_EMAIL_SEND.equals(tag) && which == DialogInterface.BUTTON_POSITIVE){
            getActivity().onBackPressed();
        } 
    }
}
