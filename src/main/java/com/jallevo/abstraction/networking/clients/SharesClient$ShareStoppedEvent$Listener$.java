/*
 * The static onEvent casts a raw event to ShareStoppedEvent and forwards it to the typed
 * listener's onEvent. An event of any other type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;

public abstract class SharesClient$ShareStoppedEvent$Listener$ implements EventDriver.EventListener<SharesClient.ShareStoppedEvent> {
    public static void onEvent(SharesClient.ShareStoppedEvent.Listener listener, Object event) {
        listener.onEvent((SharesClient.ShareStoppedEvent) event);
    }
}
