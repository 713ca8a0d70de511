/*
 * Callback the registration screen's host receives after a successful registration.
 */
package com.jallevo.login;

interface RegisterListener {

    void onRegisterSuccess();
}
