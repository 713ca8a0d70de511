/*
 * Abstract activity-bound controller whose subclasses take an entered username and start a
 * forgotten-password request.
 */
package com.jallevo.forgottenpassword;

import com.jallevo.library.actioncontrollers.ActivityBindableController;

public abstract class ForgottenPasswordController extends ActivityBindableController {

    public ForgottenPasswordController() {
    }

    public abstract void sendLostPass(String username);
}
