/*
 * Carries a file id, a destination folder id and a new name under the fileid, tofolderid and
 * toname keys.
 */
package com.jallevo.networking.request;

import android.support.annotation.NonNull;

import com.jallevo.networking.serialization.ParameterValue;

public class MoveAndRenameFileRequest {

    @ParameterValue("fileid") private int fileId;
    @ParameterValue("tofolderid") private int toFolderId;
    @ParameterValue("toname") private String toName;

    private MoveAndRenameFileRequest(){}

    /**
     * NonNull is only a lint hint, so a null name is still stored as given.
     */
    public MoveAndRenameFileRequest(int fileId, int toFolderId, @NonNull String toName){
        this.fileId = fileId;
        this.toFolderId = toFolderId;
        this.toName = toName;
    }
}
