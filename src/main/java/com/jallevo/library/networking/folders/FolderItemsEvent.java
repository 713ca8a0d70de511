package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

/**
 * Event object that will be passed to a {@link FolderItemsEvent.Listener}.
 * <p>It contains information about the task execution.</p>
 */
public class FolderItemsEvent implements FolderEvent {


    /**
     * Creates new FolderItemsEvent object for task execution with success state.
     * @param folder The {@link PCFile} object that was passed to the task.
     * @param folderWithItems The returned {@link PCFile} object, containing contents list.
     * @return New FolderItemsEvent objects with {@link FolderItemsEvent#isSuccess()} equal to true.
     */
    public static FolderItemsEvent forSuccess(PCFile folder, PCFile folderWithItems){
        return new FolderItemsEvent(folder, folderWithItems, true);
    }

    /**
     * Creates new FolderItemsEvent objects for task execution with failure state.
     * @param folder The {@link PCFile} object that was passed to the task.
     * @return New FolderItemsEvent objects with {@link FolderItemsEvent#isSuccess()} equal to false.
     */
    public static FolderItemsEvent forFailure(PCFile folder){
        // Events built here always return null from getFolderWithItems.
        return new FolderItemsEvent(folder, null, false);
    }


    /**
     * Listener class for listening for {@link FolderItemsEvent} using the {@link EventDriver}.
     */
    public interface Listener extends EventDriver.EventListener<FolderItemsEvent>{
        /**
         * This method will be called when a {@link FolderItemsEvent} is posted from the task execution.
         * @param event The {@link FolderItemsEvent} instance. It contains information about the task execution.
         */
        void onEvent(FolderItemsEvent event);
    }

    /**
     * Set once in the constructor; the class offers no way to change them afterwards.
     */
    private PCFile folder;
    private PCFile folderWithItems;
    private boolean success;

    /**
     * Private, so every instance comes from forSuccess or forFailure. isSuccess is true only for
     * events from forSuccess, and only then can folderWithItems be non-null.
     */
    private FolderItemsEvent(PCFile folder, PCFile folderWithItems, boolean success){
        this.folder = folder;
        this.folderWithItems = folderWithItems;
        this.success = success;
    }


    /**
     * Get the task execution status.
     * @return True if the task was completed successfully.
     */
    public boolean isSuccess(){
        return success;
    }

    /**
     * Get the {@link PCFile} object, that was submitted for processing.
     * @return The submitted {@link PCFile} object.
     */
    public PCFile getFolder() {
        return folder;
    }

    /**
     * Get the {@link PCFile} object, that is a result from task execution.
     * @return returned {@link PCFile} object.
     */
    public PCFile getFolderWithItems() {
        // Null for events created by forFailure, so check isSuccess before using the result.
        return folderWithItems;
    }

}
