/*
 * Adapts an untyped event callback to a typed rename listener by casting the payload to
 * RenameFileEvent and forwarding it.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;

public abstract class RenameFileEvent$Listener$ implements EventDriver.EventListener<RenameFileEvent> {
    public static void onEvent(RenameFileEvent.Listener object, Object p) {
        RenameFileEvent event = (RenameFileEvent) p;
        object.onEvent(event);
    }
}
