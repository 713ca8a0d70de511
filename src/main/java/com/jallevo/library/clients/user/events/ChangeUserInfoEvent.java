package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

/**
 * Event fired after user interface activity has changed user info.
 */
public class ChangeUserInfoEvent {

    /**
     * Used to listen for {@link ChangeUserInfoEvent}
     */
    public interface Listener extends EventDriver.EventMainThreadListener<ChangeUserInfoEvent>{

        /**
         * Event posted when change user info task has completed.
         *
         * @param event the posted event.
         */
        void onEventMainThread(ChangeUserInfoEvent event);
    }
}
