package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

/**
 * Carries only the outcome of registration, with no account data attached.
 */
public class RegisterEvent {

    private final boolean success;

    public RegisterEvent(boolean success){
        this.success = success;
    }

    /**
     * Named isSuccess, not isSuccessful as in the other user events.
     */
    public boolean isSuccess(){
        return success;
    }

    /**
     * Event posted after
     * performed register action by user interface.
     */
    public interface Listener extends EventDriver.EventMainThreadListener<RegisterEvent>{

        /**
         * Event posted when register task for account has finished.
         *
         * @param event holding data after succefull or failed setting up account.
         */
        void onEventMainThread(RegisterEvent event);
    }

}
