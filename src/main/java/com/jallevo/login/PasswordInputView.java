/*
 * Error types a password input's view receives through displayError. Each one equals the API code
 * that is mapped to it.
 */
package com.jallevo.login;

import com.jallevo.base.views.ErrorDisplayView;

public interface PasswordInputView extends ErrorDisplayView {
    int ERROR_PASSWORD_TOO_SHORT = 2032;
    int ERROR_PASSWORD_SPACES = 2033;
    int ERROR_PASSWORD_SIMILAR_CHARS = 2034;
    int ERROR_PASSWORD_CONSECUTIVE_CHARS = 2035;
}
