/*
 * Field-less event, so posting it is the whole signal; Listener implementations receive it through
 * onEventMainThread.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public class BackgroundTaskEvent {
    public interface Listener extends EventDriver.EventMainThreadListener<BackgroundTaskEvent> {
        void onEventMainThread(BackgroundTaskEvent event);
    }
}
