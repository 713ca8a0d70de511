/*
 * A static adapter that casts an untyped event to CreateFolderEvent and passes it to a
 * CreateFolderEvent.Listener. Any other object type throws ClassCastException.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;

public abstract class CreateFolderEvent$Listener$ implements EventDriver.EventMainThreadListener<CreateFolderEvent> {
    public static void onEventMainThread(CreateFolderEvent.Listener listener, Object object) {
        listener.onEventMainThread((CreateFolderEvent)object);
    }
}
