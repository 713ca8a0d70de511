package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;

public abstract class FolderItemsEvent$Listener$ implements EventDriver.EventListener<FolderItemsEvent> {
    // Forwards an untyped event to the listener's typed callback.
    public static void onEvent(FolderItemsEvent.Listener listener, Object event) {
        // Throws ClassCastException if the event is not a FolderItemsEvent; nothing checks first.
        listener.onEvent((FolderItemsEvent) event);
    }
}
