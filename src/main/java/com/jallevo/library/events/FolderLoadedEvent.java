/*
 * Carries the list of files produced by loading a folder to main-thread listeners. The list
 * reference is stored and returned exactly as passed, with no copy made.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

import java.util.ArrayList;

public class FolderLoadedEvent {

    private final ArrayList<PCFile> result;

    public FolderLoadedEvent(ArrayList<PCFile> result){
        this.result = result;
    }

    public ArrayList<PCFile> getResult() {
        return result;
    }

    public interface Listener extends EventDriver.EventMainThreadListener<FolderLoadedEvent>{

    }
}
