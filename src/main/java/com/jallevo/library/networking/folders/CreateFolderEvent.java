/*
 * Carries the outcome of a folder creation to main-thread listeners: the created folder on
 * success, or null on failure.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

public class CreateFolderEvent implements FolderEvent {
    private PCFile createdFolder;

    public CreateFolderEvent(PCFile createdFolder)
    {
        this.createdFolder = createdFolder;
    }

    public PCFile getCreatedFolder()
    {
        return createdFolder;
    }

    /**
     * Success is judged only by whether a folder is attached, so a null folder always reads as
     * failure.
     */
    public boolean isSuccessful()
    {
        return createdFolder != null;
    }

    public interface Listener extends EventDriver.EventMainThreadListener<CreateFolderEvent>{
        @Override
        void onEventMainThread(CreateFolderEvent event);
    }

}
