/*
 * An immutable pairing of a PCFile with a link string, delivered to listeners on the main thread.
 * It has no setters, so values fixed at construction stay as they are.
 */
package com.jallevo.abstraction.networking.clients.download.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

public class LinkEvent implements DownloadEvent{
    private PCFile file;
    private String link;

    public LinkEvent(PCFile file, String link){
        this.file = file;
        this.link = link;
    }

    /**
     * This narrows the driver's generic main-thread listener to LinkEvent payloads.
     */
    public interface Listener extends EventDriver.EventMainThreadListener<LinkEvent> {
        void onEventMainThread(LinkEvent linkEvent);
    }

    public PCFile getFile() {
        return file;
    }

    public String getLink() {
        return link;
    }
}
