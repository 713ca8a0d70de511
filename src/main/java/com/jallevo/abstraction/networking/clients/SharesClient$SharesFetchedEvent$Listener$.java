/*
 * The static onEvent casts a raw event to SharesFetchedEvent and forwards it to the typed
 * listener's onEvent. An event of any other type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;

public abstract class SharesClient$SharesFetchedEvent$Listener$ implements EventDriver.EventListener<SharesClient.SharesFetchedEvent> {
    public static void onEvent(SharesClient.SharesFetchedEvent.Listener listener, Object event) {
        listener.onEvent((SharesClient.SharesFetchedEvent) event);
    }
}
