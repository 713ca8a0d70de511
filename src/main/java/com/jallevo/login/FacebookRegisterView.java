/*
 * Registration view that can also display Facebook-specific errors.
 */
package com.jallevo.login;

interface FacebookRegisterView extends RegisterView, FacebookView {

    @Override
    void displaySuccessfulRegistration();
}
