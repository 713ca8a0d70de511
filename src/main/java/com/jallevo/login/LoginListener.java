/*
 * Callback the login screen's parent receives when sign-in succeeds.
 */
package com.jallevo.login;

interface LoginListener {
    void onLoginSuccess();
}
