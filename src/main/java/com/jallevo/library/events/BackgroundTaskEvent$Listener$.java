/*
 * Casts an untyped event to BackgroundTaskEvent and forwards it to the given listener's
 * main-thread callback; any other type fails the cast.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public abstract class BackgroundTaskEvent$Listener$ implements EventDriver.EventMainThreadListener<BackgroundTaskEvent> {
    public static void onEventMainThread(BackgroundTaskEvent.Listener listener, Object event) {
        listener.onEventMainThread((BackgroundTaskEvent) event);
    }
}
