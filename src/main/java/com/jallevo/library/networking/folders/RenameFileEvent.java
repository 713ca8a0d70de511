/*
 * Holds a file as it was before a rename and as it is after, either possibly null, and declares
 * the typed listener that RenameFileEvent$Listener$ forwards cast events to.
 */
package com.jallevo.library.networking.folders;

import android.support.annotation.Nullable;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

public class RenameFileEvent implements FolderEvent {

    @Nullable
    private PCFile fileForRename;
    @Nullable
    private PCFile renamedFile;

    public RenameFileEvent(@Nullable PCFile fileForRename, @Nullable PCFile renamedFile){
        this.fileForRename = fileForRename;
        this.renamedFile = renamedFile;
    }

    @Nullable
    public PCFile getFileForRename(){
        return fileForRename;
    }

    @Nullable
    public PCFile getRenamedFile() {
        return renamedFile;
    }

    public interface Listener extends EventDriver.EventListener<RenameFileEvent>{
        void onEvent(RenameFileEvent event);
    }
}
