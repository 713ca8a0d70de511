/*
 * The static onEvent casts a raw event to SharePermissionsChangedEvent and forwards it to the
 * typed listener's onEvent. An event of any other type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;

public abstract class SharesClient$SharePermissionsChangedEvent$Listener$ implements EventDriver.EventListener<SharesClient.SharePermissionsChangedEvent> {
    public static void onEvent(SharesClient.SharePermissionsChangedEvent.Listener listener, Object event) {
        listener.onEvent((SharesClient.SharePermissionsChangedEvent) event);
    }
}
