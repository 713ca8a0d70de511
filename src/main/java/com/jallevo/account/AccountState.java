package com.jallevo.account;

/**
 * State of the account on this device. Only AUTHORIZED lets the account's screens and
 * components run; every other state sends the user back to the login screen.
 */
public enum AccountState {
    /**
     * No account has been signed in on this device, or it was signed out.
     */
    NO_ACCOUNT,
    /**
     * An account is stored but its access token is no longer accepted by the server.
     */
    UNAUTHORIZED,
    /**
     * An account is signed in with a valid access token.
     */
    AUTHORIZED
}
