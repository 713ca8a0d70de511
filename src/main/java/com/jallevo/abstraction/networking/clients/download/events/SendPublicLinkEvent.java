/*
 * Carries the result of a public-link operation: the link, the file name, whether it is a download
 * link and whether it succeeded. Listeners receive it through the plain onEvent callback, not the
 * main-thread one.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;

public class SendPublicLinkEvent implements DownloadEvent {
    private String link;
    private boolean isDownloadLink;
    private boolean success;
    private String  fileName;

    /**
     * The argument order (link, fileName, isDownloadLink, success) differs from the field order.
     * Callers must keep the two booleans apart, since swapping them still compiles.
     */
    public SendPublicLinkEvent(String link, String fileName, boolean isDownloadLink, boolean success){
        this.link = link;
        this.isDownloadLink = isDownloadLink;
        this.success = success;
        this.fileName = fileName;
    }

    public interface Listener extends EventDriver.EventListener<SendPublicLinkEvent> {
        void onEvent(SendPublicLinkEvent publicLinkEvent);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getLink() {
        return link;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isDownloadLink() {
        return isDownloadLink;
    }
}
