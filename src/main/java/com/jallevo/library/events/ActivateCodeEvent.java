/*
 * Carries one success flag fixed at construction, and declares the listener type whose
 * onEventMainThread receives this event through EventDriver.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public class ActivateCodeEvent {

    private boolean successful;

    public ActivateCodeEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public interface Listener extends EventDriver.EventMainThreadListener<ActivateCodeEvent> {
        void onEventMainThread(ActivateCodeEvent event);
    }
}
