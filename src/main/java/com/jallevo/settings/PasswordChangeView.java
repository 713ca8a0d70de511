package com.jallevo.settings;

import com.jallevo.base.views.LoadingStateView;
import com.jallevo.login.PasswordInputView;

/**
 * The password change screen: shows progress, field errors and the finished change.
 */
public interface PasswordChangeView extends LoadingStateView, PasswordInputView {

    void displayPasswordChanged();
}
