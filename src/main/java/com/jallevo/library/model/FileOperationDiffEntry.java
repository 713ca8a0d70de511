/*
 * Diff entry for a file or folder change. It holds the entry's metadata after the event and,
 * optionally, a copy from before it supplied by the caller.
 */
package com.jallevo.library.model;

import com.jallevo.networking.serialization.ParameterValue;

public class FileOperationDiffEntry extends PCDiffEntry {

    private static final long serialVersionUID = 2393190369346073029L;

    @ParameterValue("metadata")
    private PCFile metadata;

    /**
     * This field has no parameter key, so it stays null until setMetadataBefore is called.
     */
    private PCFile metadataBefore;

    @SuppressWarnings("unused")
    private FileOperationDiffEntry() {
    }

    public FileOperationDiffEntry(long diffId, long time, String event, PCFile metadata) {
        super(diffId, time, event);
        this.metadata = metadata;
    }

    /**
     * These fixed answers replace the event-string checks, so only isFileOperation returns true,
     * whatever the event.
     */
    @Override
    public boolean isAccountStateChange() {
        return false;
    }

    @Override
    public boolean isBusinessShareOperation() {
        return false;
    }

    @Override
    public boolean isRegularShareOperation() {
        return false;
    }

    @Override
    public boolean isFileOperation() {
        return true;
    }

    public void setMetadataBefore(PCFile metadataBefore) {
        this.metadataBefore = metadataBefore;
    }

    public PCFile metadataBefore() {
        return metadataBefore;
    }


    public PCFile metadata() {
        return metadata;
    }
}
