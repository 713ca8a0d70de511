/*
 * Static dispatch helper: casts an untyped event to DiffShareEvent and delivers it to the
 * listener's main-thread callback.
 */
package com.jallevo.library.diff;

import com.jallevo.library.clients.EventDriver;

public abstract class DiffShareEvent$Listener$ implements EventDriver.EventMainThreadListener<DiffShareEvent> {

    public static void onEventMainThread(DiffShareEvent.Listener listener, Object event) {
        listener.onEventMainThread((DiffShareEvent) event);
    }
}
