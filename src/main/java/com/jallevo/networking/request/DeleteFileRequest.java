/*
 * Holds the single file id sent as "fileid" for a delete, readable back through fileId().
 */
package com.jallevo.networking.request;

import com.jallevo.networking.serialization.ParameterValue;

public class DeleteFileRequest {

    @ParameterValue("fileid") private long fileId;

    private DeleteFileRequest(){
    }

    public long fileId(){
        return fileId;
    }

    public DeleteFileRequest(long fileId){
        this.fileId = fileId;
    }
}
