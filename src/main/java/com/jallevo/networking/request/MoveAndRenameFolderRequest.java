/*
 * Carries a folder id, a destination folder id and a new name for a combined move and rename.
 */
package com.jallevo.networking.request;

import com.jallevo.networking.serialization.ParameterValue;

public class MoveAndRenameFolderRequest {

    @ParameterValue("folderid") private int folderId;
    @ParameterValue("tofolderid") private int toFolderId;
    @ParameterValue("toname") private String toName;

    private MoveAndRenameFolderRequest(){}

    /**
     * toName has no nullness annotation here, so null is accepted and stored unchanged.
     */
    public MoveAndRenameFolderRequest(int folderId, int toFolderId, String toName){
        this.folderId = folderId;
        this.toFolderId = toFolderId;
        this.toName = toName;
    }
}
