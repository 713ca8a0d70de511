/*
 * Casts an untyped event to CompanyNameEvent and passes it to the listener's main-thread callback;
 * any other type throws ClassCastException.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class CompanyNameEvent$Listener$ implements EventDriver.EventMainThreadListener<CompanyNameEvent>{

    public static void onEventMainThread(CompanyNameEvent.Listener listener, Object theEvent)
    {
        listener.onEventMainThread((CompanyNameEvent) theEvent);
    }
}
