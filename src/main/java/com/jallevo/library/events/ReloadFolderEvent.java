/*
 * Pairs a PCFile folder with a string tag, both set at construction and never changed in this
 * class, and declares the listener type whose onEventMainThread receives it.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

public class ReloadFolderEvent {

    private PCFile folder;
    private String tag;

    public ReloadFolderEvent(PCFile folder, String tag) {
        this.folder = folder;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public PCFile getFolder() {
        return folder;
    }


    public interface Listener extends EventDriver.EventMainThreadListener<ReloadFolderEvent> {
        void onEventMainThread(ReloadFolderEvent event);
    }

}
