package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;

public abstract class CopyFileEvent$Listener$ implements EventDriver.EventListener<CopyFileEvent> {
    // Forwards an untyped event to the listener's typed callback.
    public static void onEvent(CopyFileEvent.Listener listener, Object event) {
        // Throws ClassCastException if the event is not a CopyFileEvent; nothing checks first.
        listener.onEvent((CopyFileEvent) event);
    }
}
