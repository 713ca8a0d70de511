/*
 * Static dispatch helper: casts an untyped event to DiffUserEvent and delivers it to the
 * listener's main-thread callback.
 */
package com.jallevo.library.diff;

import com.jallevo.library.clients.EventDriver;

public abstract class DiffUserEvent$Listener$ implements EventDriver.EventMainThreadListener<DiffUserEvent> {

    public static void onEventMainThread(DiffUserEvent.Listener listener, Object event) {
        listener.onEventMainThread((DiffUserEvent) event);
    }
}
