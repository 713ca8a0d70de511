/*
 * Carries a folder id and its new name under folderid and toname; the NonNull mark on toName is a
 * lint hint only.
 */
package com.jallevo.networking.request;

import android.support.annotation.NonNull;

import com.jallevo.networking.serialization.ParameterValue;

public class RenameFolderRequest {

    @ParameterValue("folderid") private int folderId;
    @ParameterValue("toname") private String toName;

    private RenameFolderRequest(){}

    public RenameFolderRequest(int folderId, @NonNull String toName){
        this.folderId = folderId;
        this.toName = toName;
    }

}
