/*
 * Error-display view contract that adds two numeric error codes for email input.
 */
package com.jallevo.login;

import com.jallevo.base.views.ErrorDisplayView;

interface EmailInputView extends ErrorDisplayView {
    int ERROR_INVALID_EMAIL = 2018;
    int ERROR_EMAIL_USED = 2038;
}
