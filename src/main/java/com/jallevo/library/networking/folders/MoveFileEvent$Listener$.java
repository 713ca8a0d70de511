package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;

public abstract class MoveFileEvent$Listener$ implements EventDriver.EventListener<MoveFileEvent> {
    // Forwards an untyped event to the listener's typed callback.
    public static void onEvent(MoveFileEvent.Listener listener, Object event) {
        // Throws ClassCastException if the event is not a MoveFileEvent; nothing checks first.
        listener.onEvent((MoveFileEvent) event);
    }
}
