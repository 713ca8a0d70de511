/*
 * The static onEvent casts a raw event to DeleteLinkEvent and forwards it to the typed listener's
 * onEvent. An event of any other type throws ClassCastException.
 */
package com.jallevo.abstraction.networking.clients;

import com.jallevo.library.clients.EventDriver;

public abstract class LinksClient$DeleteLinkEvent$Listener$ implements EventDriver.EventListener<LinksClient.DeleteLinkEvent> {
    public static void onEvent(LinksClient.DeleteLinkEvent.Listener listener, Object event) {
        listener.onEvent((LinksClient.DeleteLinkEvent) event);
    }
}
