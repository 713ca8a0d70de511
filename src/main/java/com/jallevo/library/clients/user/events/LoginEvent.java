/*
 * Carries the outcome of a login attempt: a success flag fixed by whichever factory built the
 * event, plus the server response, whose result code, token and user are read through getters that
 * tolerate a missing response. Listeners receive it on the main thread through the nested Listener
 * interface.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.login.LoginResponse;
import com.jallevo.library.model.PCUser;

public class LoginEvent {

    private final LoginResponse loginResponse;
    private boolean success;

    public static LoginEvent forSuccess(LoginResponse loginResponse) {
        return new LoginEvent(loginResponse, true);
    }

    public static LoginEvent forFailure(LoginResponse loginResponse) {
        return new LoginEvent(loginResponse, false);
    }

    private LoginEvent(LoginResponse loginResponse, boolean success) {
        this.loginResponse = loginResponse;
        this.success = success;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public boolean isSuccessful() {
        return success;
    }

    /**
     * Returns null instead of throwing when the event holds no response, so a failure without a
     * response is still readable; the token and user getters behave the same way.
     */
    public Long getErrorCode() {
        return loginResponse != null ? loginResponse.resultCode : null;
    }

    public String getToken() {
        return loginResponse != null ? loginResponse.token : null;
    }

    public PCUser getUser() {
        return loginResponse != null ? loginResponse.user : null;
    }

    public interface Listener extends EventDriver.EventMainThreadListener<LoginEvent>{
        void onEventMainThread(LoginEvent event);
    }

}
