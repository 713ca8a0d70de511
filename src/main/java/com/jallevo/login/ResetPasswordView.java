/*
 * Callbacks the presenter drives: loading state, error display, and email-sent success.
 */
package com.jallevo.login;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;

interface ResetPasswordView extends LoadingStateView, ErrorDisplayView{

    void onEmailSend(String email);

}
