/*
 * Carries a folder id and the id of the folder it is moved under, sent as folderid and tofolderid.
 */
package com.jallevo.networking.request;

import com.jallevo.networking.serialization.ParameterValue;

public class MoveFolderRequest {

    @ParameterValue("folderid") private int folderId;
    @ParameterValue("tofolderid") private int toFolderId;

    private MoveFolderRequest(){}

    public MoveFolderRequest(int folderId, int toFolderId){
        this.folderId = folderId;
        this.toFolderId = toFolderId;
    }
}
