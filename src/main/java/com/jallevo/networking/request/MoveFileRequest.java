/*
 * Carries a file id and the id of the folder it moves into.
 */
package com.jallevo.networking.request;

import com.jallevo.networking.serialization.ParameterValue;

public class MoveFileRequest {

    @ParameterValue("tofolderid") private int toFolderId;
    @ParameterValue("fileid") private int fileId;

    private MoveFileRequest(){}

    /**
     * Arguments come file first, then destination, which is the reverse of the field order.
     */
    public MoveFileRequest(int fileId, int folderId){
        this.toFolderId = folderId;
        this.fileId = fileId;
    }
}
