/*
 * Static bridge that casts an untyped event to NotificationsFetchedEvent and passes it to the
 * listener's onEventMainThread; any other event type throws ClassCastException.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.clients.EventDriver;

public abstract class PCNotificationManager$NotificationsFetchedEvent$Listener$ implements EventDriver.EventMainThreadListener<PCNotificationManager.NotificationsFetchedEvent> {

    public static void onEventMainThread(PCNotificationManager.NotificationsFetchedEvent.Listener receivingObject, Object event){
        receivingObject.onEventMainThread((PCNotificationManager.NotificationsFetchedEvent)event);
    }
}
