package com.jallevo.autoupload.migration;

import android.support.annotation.NonNull;

import com.jallevo.autoupload.AutoUploadApi;
import com.jallevo.autoupload.folderidentification.FolderNotFoundException;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.SLog;

import java.io.IOException;

/**
 * Picks the device folder to use after migration and, when only an old one exists, registers it on
 * the backend through the API.
 */
public class AutoUploadMigration {

    private static final String TAG = AutoUploadMigration.class.getSimpleName();

    private final String token;
    private final AutoUploadApi api;
    private final AutoUploadData oldData;
    private final AutoUploadData newData;
    private final String deviceId;

    public AutoUploadMigration(String token, AutoUploadApi api, @NonNull AutoUploadData oldData, @NonNull AutoUploadData newData, String deviceId) {
        this.token = token;
        this.api = api;
        this.oldData = oldData;
        this.newData = newData;
        this.deviceId = deviceId;
    }

    /**
     * 1. If there already is a new device folder -> return it, nothing to migrate.
     * 2. If there is an old device folder -> register it on the backend and return it.
     * 3. Otherwise there is nothing to migrate -> abort.
     *
     * @throws IOException             - if we lose connection during this operation
     * @throws ApiException            - something unexpected has happened
     * @throws FolderNotFoundException - no old device folder to migrate
     */
    public long migrateIfNecessary() throws IOException, ApiException, FolderNotFoundException {
        Long oldRootFolderId = oldData.getRootFolderId();
        Long oldDeviceFolderId = oldData.getDeviceFolderId();
        Long newRootFolderId = newData.getRootFolderId();
        Long newDeviceFolderId = newData.getDeviceFolderId();

        long deviceFolderToGetBackendPropertiesOn;

        // A new device folder wins even if an old one also exists, and no API call is made in that
        // case.
        if (newDeviceFolderId != null) {
            SLog.v(TAG, "There's already a device folder for this device: " + newDeviceFolderId);
            deviceFolderToGetBackendPropertiesOn = (long) newDeviceFolderId;
        } else if (oldDeviceFolderId != null) {
            //at this point we may or may not have a root folder; there a 2 different calls
            deviceFolderToGetBackendPropertiesOn = (long) oldDeviceFolderId;
            // If this call throws IOException or ApiException, the chosen id is never returned and
            // the exception reaches the caller.
            setAutoUploadFolderInfo(oldRootFolderId, oldDeviceFolderId, newRootFolderId);
        } else {
            SLog.w(TAG, "Old device folder not found - nothing to migrate!");
            throw new FolderNotFoundException();
        }

        return deviceFolderToGetBackendPropertiesOn;
    }

    private void setAutoUploadFolderInfo(Long oldRootFolderId, Long oldDeviceFolderId, Long newRootFolderId) throws ApiException, IOException {
        ExistingAuFolderInfo existingAuFolderInfo;
        // The root is sent only when an old root exists and the backend has none yet; otherwise
        // only the device folder and deviceId are sent.
        if (oldRootFolderId != null && newRootFolderId == null) {
            existingAuFolderInfo = ExistingAuFolderInfo.forRootAndDeviceFolders(oldRootFolderId, oldDeviceFolderId, deviceId);
        } else {
            existingAuFolderInfo = ExistingAuFolderInfo.forDeviceFolder(oldDeviceFolderId, deviceId);
        }

        api.setAutoUploadFolder(token, existingAuFolderInfo);
        SLog.d(TAG, "Called setautouploadfolder with info " + existingAuFolderInfo);
    }
}
