/*
 * Casts an untyped event to ActivateCodeEvent and forwards it to the given listener's main-thread
 * callback; any other type fails the cast.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public abstract class ActivateCodeEvent$Listener$ implements EventDriver.EventMainThreadListener<ActivateCodeEvent> {
    public static void onEventMainThread(ActivateCodeEvent.Listener listener, Object event) {
        listener.onEventMainThread((ActivateCodeEvent) event);
    }
}
