/*
 * Declares one callback for requesting a Facebook login.
 */
package com.jallevo.login;

interface FacebookLoginListener {
    void onFacebookLoginRequest();
}
