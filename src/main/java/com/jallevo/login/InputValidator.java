/*
 * Contract for checking email and password strings for validity.
 */
package com.jallevo.login;

public interface InputValidator {

    boolean isValidEmail(String email);

    boolean isValidPassword(String password);

}
