/*
 * Shows a three-field password change form, checks it locally and passes valid input to
 * PasswordChangePresenter, which reports back through the PasswordChangeView methods. onCreate
 * builds the validator and the toast error delegate and injects the presenter provider,
 * onViewCreated binds the views and listeners, and onDestroyView drops the view references. Local
 * check failures and recognised server codes both end up in setTextInputLayoutError, while other
 * codes fall through to a toast. A submit click is the only path that starts a change request.
 */
package com.jallevo.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.base.views.LoadingDialogDelegateView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.login.ErrorRemovingTextWatcher;
import com.jallevo.login.InputValidator;
import com.jallevo.login.PCloudInputValidator;
import com.jallevo.utils.TrackingUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class PasswordChangeFragment extends ViewFragment<PasswordChangePresenter> implements PasswordChangeView {

    /**
     * This holds the provider itself, set by the injection in onCreate; createPresenter calls get
     * on it, so injection must have run before the presenter is created.
     */
    @Inject
    Provider<PasswordChangePresenter> presenterProvider;

    private TextInputLayout currentPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private View submitButton;
    private InputValidator inputValidator;
    private ToastErrorDisplayDelegate errorDisplayDelegate;
    private LoadingStateView loadingStateView;

    public static PasswordChangeFragment newInstance() {
        return new PasswordChangeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingUtils.sendScreen("Change Password", savedInstanceState);
        inputValidator = new PCloudInputValidator();
        errorDisplayDelegate = new ToastErrorDisplayDelegate(getContext());
        // Resolves the user session component from the context and injects through its settings
        // subcomponent, which is what sets presenterProvider.
        ComponentDelegate componentDelegate = new ComponentDelegate<MainUserSessionComponent>(getContext(), MainUserSessionComponent.class);
        ((MainUserSessionComponent) componentDelegate.component())
                .createSettingsComponent()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tool_bar);
        // The toolbar's navigation button hides the soft keyboard before going back, so the
        // keyboard is not left open over the previous screen.
        toolbar.setNavigationOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        });

        View containerLayout = view.findViewById(R.id.input_layout);
        // When the container itself takes focus rather than one of the fields, the keyboard is
        // hidden.
        containerLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) KeyboardUtils.hideKeyboard(getActivity());
        });

        currentPasswordLayout = (TextInputLayout) view.findViewById(R.id.layout_current_password);
        newPasswordLayout = (TextInputLayout) view.findViewById(R.id.layout_password);
        confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.layout_confirm_password);
        submitButton = view.findViewById(R.id.change_password);
        // Loading is shown as a dialog managed by the child fragment manager and labelled with the
        // update-password string.
        loadingStateView = new LoadingDialogDelegateView(getChildFragmentManager(),
                getContext(), R.string.action_update_pass);

        // Each field gets its own ErrorRemovingTextWatcher bound to that field's layout.
        currentPasswordLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(currentPasswordLayout));
        newPasswordLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(newPasswordLayout));
        confirmPasswordLayout.getEditText().addTextChangedListener(new ErrorRemovingTextWatcher(confirmPasswordLayout));

        submitButton.setOnClickListener(v -> {
            String currentPassword = currentPasswordLayout.getEditText().getText().toString();
            String newPassword = newPasswordLayout.getEditText().getText().toString();
            String confirmPassword = confirmPasswordLayout.getEditText().getText().toString();
            // Nothing is sent unless all local checks pass; the presenter gets the current and new
            // passwords, never the confirmation.
            if(isInputValid(currentPassword, newPassword, confirmPassword)) getPresenter().changePassword(currentPassword, newPassword);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references belong to the destroyed hierarchy and are dropped; the validator and
        // error delegate come from onCreate and are kept.
        loadingStateView = null;
        currentPasswordLayout = null;
        newPasswordLayout = null;
        confirmPasswordLayout = null;
        submitButton = null;
    }

    @Override
    public PasswordChangePresenter createPresenter() {
        return presenterProvider.get();
    }

    @Override
    public void displayPasswordChanged() {
        // On success the screen closes by the same route as the back key.
        getActivity().onBackPressed();
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        // Codes 2030 and 2031 and the named password rule constants are shown inline on the field
        // they concern: 2031 goes to the current-password field and every other matched case to
        // the new-password field. Returning true marks the error as displayed. Any other code goes
        // to the toast delegate, and its result is returned.
        switch (errorType){
            case 2030:
                setTextInputLayoutError(newPasswordLayout, getString(R.string.error_2030));
                return true;
            case 2031:
                setTextInputLayoutError(currentPasswordLayout, getString(R.string.error_2031));
                return true;
            case ERROR_PASSWORD_TOO_SHORT:
                setTextInputLayoutError(newPasswordLayout, getString(R.string.error_2032));
                return true;
            case ERROR_PASSWORD_SPACES:
                setTextInputLayoutError(newPasswordLayout, getString(R.string.error_2033));
                return true;
            case ERROR_PASSWORD_SIMILAR_CHARS:
                setTextInputLayoutError(newPasswordLayout, getString(R.string.error_2034));
                return true;
            case ERROR_PASSWORD_CONSECUTIVE_CHARS:
                setTextInputLayoutError(newPasswordLayout, getString(R.string.error_2035));
                return true;
            default:
                return errorDisplayDelegate.displayError(errorType, args);
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // The submit button is disabled while loading, so a second request cannot be started from
        // it until the first one ends.
        submitButton.setEnabled(!isLoading);
        loadingStateView.setLoadingState(isLoading);
    }

    private void setTextInputLayoutError(TextInputLayout layout, String error) {
        layout.setErrorEnabled(true);
        layout.setError(error);
    }

    private boolean isInputValid(String currentPassword, String newPassword, String confirmPassword) {
        // The checks run in order and stop at the first failure, so a click marks at most one
        // field. For example, if the validator accepts both passwords but the confirmation differs
        // by one character, only the confirm field shows the mismatch error and false is returned.
        // The confirmation itself is never validated, only compared with an exact, case-sensitive
        // equals.
        boolean valid = false;
        if(!inputValidator.isValidPassword(currentPassword)) {
            setTextInputLayoutError(currentPasswordLayout, getString(R.string.invalid_password));
        } else if(!inputValidator.isValidPassword(newPassword)) {
            setTextInputLayoutError(newPasswordLayout, getString(R.string.invalid_password));
        } else if(!newPassword.equals(confirmPassword)) {
            setTextInputLayoutError(confirmPasswordLayout, getString(R.string.error_passwords_not_match));
        } else {
            valid = true;
        }
        return valid;
    }
}
