package com.jallevo.networking.request;

import android.support.annotation.Nullable;

import com.jallevo.networking.serialization.ParameterValue;

/**
 * Request to copy one file into another folder under an optional new name.
 */
public class CopyFileRequest {

    @ParameterValue("fileid") private long fileId;
    @ParameterValue("tofolderid") private long toFolderId;
    @ParameterValue("toname") private String toName;
    @ParameterValue("noover") private int noOver;

    private CopyFileRequest(){}

    /**
     * Int ids widen into the long fields; toName may be null and is stored as given.
     */
    public CopyFileRequest(int fileId, int toFolderId, @Nullable String toName, int noOver){
        this.fileId = fileId;
        this.toFolderId = toFolderId;
        this.toName = toName;
        this.noOver = noOver;
    }
}
