package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

/**
 * Event fired after user interface activity has requested
 * To reset password for user with given username.
 */
public class ForgottenPasswordEvent {

    private final String username;

    /**
     * There is no separate success flag: passing a null username reports a failed request.
     */
    public ForgottenPasswordEvent(String username){
        this.username = username;
    }

    public String getUsername(){
        return username;
    }

    /**
     * Success is derived only from the username, so any non-null value, even empty, counts as
     * success.
     */
    public boolean isSuccessful(){
        return username != null;
    }

    /**
     * Used to listen for {@link ForgottenPasswordEvent}
     */
    public interface Listener extends EventDriver.EventMainThreadListener<ForgottenPasswordEvent>{

        /**
         * Event posted once request for reseting password for user with given acount has finished;
         *
         * @param event holding data for user account.
         */
        void onEventMainThread(ForgottenPasswordEvent event);
    }

}
