/*
 * Dispatch helper for ForgottenPasswordEvent: the static method casts the untyped event object and
 * invokes the listener's main-thread callback with it.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class ForgottenPasswordEvent$Listener$ implements EventDriver.EventMainThreadListener<ForgottenPasswordEvent>{

    public static void onEventMainThread(ForgottenPasswordEvent.Listener listener, Object theEvent)
    {
        listener.onEventMainThread((ForgottenPasswordEvent) theEvent);
    }
}
