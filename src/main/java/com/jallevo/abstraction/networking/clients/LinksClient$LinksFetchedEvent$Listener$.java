/*
 * The static onEvent casts a raw event to LinksFetchedEvent and forwards it to the typed
 * listener's onEvent. An event of any other type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;

public abstract class LinksClient$LinksFetchedEvent$Listener$ implements EventDriver.EventListener<LinksClient.LinksFetchedEvent> {
    public static void onEvent(LinksClient.LinksFetchedEvent.Listener listener, Object event) {
        listener.onEvent((LinksClient.LinksFetchedEvent) event);
    }
}
