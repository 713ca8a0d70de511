/*
 * Declares the server calls for auto upload folders: creating one for a device, reading client
 * data as string pairs, and setting an existing folder. Every call takes the auth token and may
 * throw ApiException or IOException.
 */
package com.jallevo.autoupload;

import com.jallevo.autoupload.migration.ExistingAuFolderInfo;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.ApiException;

import java.io.IOException;
import java.util.Map;

public interface AutoUploadApi {

    int ERROR_DEVICE_ID_TOO_LONG = 2242;
    int ERROR_ROOT_ALREADY_EXISTS = 2243;
    int ERROR_NOT_FOLDER_OWNER = 2244;


    PCFile createAutoUploadFolder(String auth, String deviceId, String folderName)
            throws ApiException, IOException;

    PCFile createAutoUploadFolder(String auth, String deviceId, String folderName, boolean returnIfExists)
            throws ApiException, IOException;

    Map<String, String> getClientData(String auth)
            throws ApiException, IOException;

    void setAutoUploadFolder(String auth, ExistingAuFolderInfo info)
            throws ApiException, IOException;

}
