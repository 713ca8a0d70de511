/*
 * Adds to the base result the numbers of files and folders removed, read from the deletedfiles and
 * deletedfolders keys; each stays 0 if never set.
 */
package com.jallevo.networking.response;

import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

public class DeleteFolderRecursiveResponse extends ApiResponse {

    @ParameterValue("deletedfiles") private int deletedFiles;
    @ParameterValue("deletedfolders") private int deletedFolders;

    public int getDeletedFiles(){
        return deletedFiles;
    }

    public int getDeletedFolders(){
        return deletedFolders;
    }

}
