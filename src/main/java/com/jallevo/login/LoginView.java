/*
 * Contract the presenter drives: loading state, error display and successful sign-in.
 */
package com.jallevo.login;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;

interface LoginView extends LoadingStateView, ErrorDisplayView {
    /**
     * Same numeric value as the API code that LoginErrorAdapter maps to it.
     */
    int INVALID_CREDENTIALS = 2000;

    void displaySuccessfulLogin();
}
