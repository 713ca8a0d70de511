/*
 * Adapts the generic event-driver listener for download events into four typed callbacks. Each
 * final onEvent overload for a concrete event type forwards to its matching abstract handler, so
 * subclasses implement only the handlers and cannot change the routing.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;

public abstract class DownloadEventsListener implements EventDriver.EventListener<DownloadEvent> {

    public abstract void onFileForLink(FileForLinkEvent event);

    public abstract void onLinkFromFile(LinkEvent event);

    public abstract void onSendLink(SendPublicLinkEvent event);

    public abstract void onDownloadFile(DownloadFileEvent event);

    /**
     * This base-type overload is empty and final, so an event reaching it triggers none of the
     * four handlers.
     */
    @Override
    public final void onEvent(DownloadEvent event) { }

    public final void onEvent(SendPublicLinkEvent event) {
        onSendLink(event);
    }

    public final void onEvent(LinkEvent event) {
        onLinkFromFile(event);
    }

    public final void onEvent(FileForLinkEvent event) {
        onFileForLink(event);
    }

    public final void onEvent(DownloadFileEvent event) {
        onDownloadFile(event);
    }
}
