/*
 * Casts an untyped event to PlanExpiredEvent, which carries no data, and passes it to the
 * listener's main-thread callback.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

public abstract class PlanExpiredEvent$Listener$ implements EventDriver.EventMainThreadListener<PlanExpiredEvent>{

    public static void onEventMainThread(PlanExpiredEvent.Listener listener, Object theEvent)
    {
        listener.onEventMainThread((PlanExpiredEvent) theEvent);
    }
}
