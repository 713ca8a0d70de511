/*
 * Holds a file id and its new name; unlike the sibling requests, its fields carry no
 * ParameterValue keys and are read through the getters.
 */
package com.jallevo.networking.request;

import android.support.annotation.NonNull;

public class RenameFileRequest {

    private int fileId;
    private String toName;

    private RenameFileRequest(){}

    public RenameFileRequest(int fileId, @NonNull String name){
        this.fileId = fileId;
        this.toName = name;
    }

    public int getFileId() {
        return fileId;
    }

    public String getToName() {
        return toName;
    }
}
