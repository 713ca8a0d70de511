package com.jallevo.autoupload.fileobserver;

/**
 * Contract for observing file changes
 */
public interface FileObserver {

    /**
     * Starts watching for file changes; the id names the folder that the observed files are meant
     * for.
     */
    void startObservingFiles(long targetUploadFolderId);

    void stopObservingFiles();

    boolean isObservingFiles();
}
