/*
 * Casts an untyped event to GetLanguagesEvent and forwards it to the listener's main-thread
 * callback; a null event passes through as null.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class GetLanguagesEvent$Listener$ implements EventDriver.EventMainThreadListener<GetLanguagesEvent>{

    public static void onEventMainThread(GetLanguagesEvent.Listener listener, Object theEvent)
    {
        listener.onEventMainThread((GetLanguagesEvent) theEvent);
    }
}
