/*
 * Builds the parameters for copying one folder into another, turning a single overwrite choice
 * into two numeric flags.
 */
package com.jallevo.networking.request;

import com.jallevo.networking.serialization.ParameterValue;

public class CopyFolderRequest {

    @ParameterValue("folderid")  private int folderId;
    @ParameterValue("tofolderid") private int toFolderId;
    @ParameterValue("noover") private int noOver;
    @ParameterValue("skipexisting") private int skipExisting;



    public CopyFolderRequest(int folderId, int toFolderId, boolean overwriteFiles){
        this.folderId = folderId;
        this.toFolderId = toFolderId;
        // overwriteFiles true gives noOver 0 and false gives 1; skipExisting then takes that same
        // value, so the two flags always match.
        this.noOver = overwriteFiles ? 0 : 1;
        this.skipExisting = noOver;
    }

}
