/*
 * Static dispatch helper: casts an untyped event to DiffBusinessShareEvent and delivers it to the
 * listener's main-thread callback.
 */
package com.jallevo.library.diff;

import com.jallevo.library.clients.EventDriver;

public abstract class DiffBusinessShareEvent$Listener$ implements EventDriver.EventMainThreadListener<DiffBusinessShareEvent> {

    public static void onEventMainThread(DiffBusinessShareEvent.Listener listener, Object event) {
        listener.onEventMainThread((DiffBusinessShareEvent) event);
    }
}
