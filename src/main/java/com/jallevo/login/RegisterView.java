/*
 * The contract the presenter drives: loading state, error display, email and password input
 * errors, and a success callback.
 */
package com.jallevo.login;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;

interface RegisterView extends LoadingStateView,
        ErrorDisplayView,
        PasswordInputView,
        EmailInputView {

    void displaySuccessfulRegistration();
}
