/*
 * View contract the unlock presenter uses to show or hide the passcode prompt and to report
 * errors.
 */
package com.jallevo.appnavigation.passcode;

import com.jallevo.base.views.ErrorDisplayView;

public interface PasscodeLockView extends ErrorDisplayView {

    /**
     * Error code that the presenter passes to displayError when a passcode is rejected.
     */
    int ERROR_INVALID_PASSCODE = 100;

    void displayPasscodePrompt();

    void dismissPasscodePrompt();
}
