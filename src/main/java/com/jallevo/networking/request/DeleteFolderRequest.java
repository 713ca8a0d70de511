/*
 * Holds the single folder id sent as "folderid" for a delete, readable back through folderId().
 */
package com.jallevo.networking.request;

import com.jallevo.networking.serialization.ParameterValue;

public class DeleteFolderRequest {

    @ParameterValue("folderid") private long folderId;

    private DeleteFolderRequest(){
    }

    public DeleteFolderRequest(long folderId){
        this.folderId = folderId;
    }

    public long folderId(){
        return folderId;
    }
}
