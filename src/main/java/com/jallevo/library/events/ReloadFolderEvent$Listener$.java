/*
 * Casts an untyped event to ReloadFolderEvent and forwards it to the given listener's main-thread
 * callback; any other type fails the cast.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public abstract class ReloadFolderEvent$Listener$ implements EventDriver.EventMainThreadListener<ReloadFolderEvent> {
    public static void onEventMainThread(ReloadFolderEvent.Listener listener, Object event) {
        listener.onEventMainThread((ReloadFolderEvent) event);
    }
}
