package com.jallevo.login;

/**
 * It has a single callback with no arguments, so a lambda can implement it.
 */
interface TermsOfServiceListener {
    /**
     * Called when the terms of service are requested.
     */
    void onTermsOfServicesRequest();

}
