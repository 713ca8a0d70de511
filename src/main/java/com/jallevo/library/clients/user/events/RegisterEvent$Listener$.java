/*
 * Forwards an untyped event, cast to RegisterEvent, to the listener's main-thread callback;
 * callers read the outcome through isSuccess.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class RegisterEvent$Listener$ implements EventDriver.EventMainThreadListener<RegisterEvent>{

    public static void onEventMainThread(RegisterEvent.Listener listener, Object theEvent)
    {
        listener.onEventMainThread((RegisterEvent) theEvent);
    }
}
