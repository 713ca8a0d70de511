/*
 * Carries a success flag fixed at construction and read through isSucessfull, and declares the
 * listener type that receives it on onEventMainThread.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public class ChangePasswordEvent {

    private boolean success;

    public ChangePasswordEvent(boolean success) {
        this.success = success;
    }

    public boolean isSucessfull() {
        return success;
    }

    public interface Listener extends EventDriver.EventMainThreadListener<ChangePasswordEvent> {
        void onEventMainThread(ChangePasswordEvent event);
    }
}
