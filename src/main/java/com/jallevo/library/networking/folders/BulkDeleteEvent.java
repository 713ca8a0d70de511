package com.jallevo.library.networking.folders;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

import java.util.List;

/**
 * Carries one FileResponse per item of a bulk delete, in the order of the items.
 */
public class BulkDeleteEvent implements FolderEvent {

    private final List<FileResponse> responses;

    public BulkDeleteEvent(List<FileResponse> responses) {
        this.responses = responses;
    }

    public List<FileResponse> getResponses() {
        return responses;
    }

    /**
     * True when every item was deleted.
     */
    public boolean isSuccessfull() {
        for (FileResponse response : responses) {
            if (!response.isSuccessful()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null when every item was deleted, else the file of the first item that was not (null too if
     * that response holds no file).
     */
    public PCFile getData() {
        for (FileResponse response : responses) {
            if (!response.isSuccessful()) {
                return response.getFile();
            }
        }
        return null;
    }

    public interface Listener extends EventDriver.EventListener<BulkDeleteEvent> {
        void onEvent(BulkDeleteEvent event);
    }
}
