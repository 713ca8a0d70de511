package com.jallevo.login;

import android.util.Patterns;

/**
 * Checks form input before it is sent: an e-mail address must have the form of one and a
 * password must not be empty. The server applies its own password rules on top.
 */
public class PCloudInputValidator implements InputValidator {

    @Override
    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public boolean isValidPassword(String password) {
        return password != null && !password.isEmpty();
    }
}
