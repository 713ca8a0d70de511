/*
 * Finds or registers this device's auto upload folder for one user. Once the user is marked
 * migrated, getMigrationResult returns the folder id cached in AutoUploadFolderStore. Otherwise it
 * gathers the old local ids from the database and shared preferences, and the new ids from the
 * backend's client data. It hands both to AutoUploadMigration, then caches the resulting id and
 * marks the user as migrated. Factory holds the shared dependencies, so each run only supplies the
 * token, device id and user id.
 */
package com.jallevo.autoupload.migration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jallevo.autoupload.AutoUploadApi;
import com.jallevo.autoupload.folderidentification.AutoUploadClientDataConverter;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.folderidentification.FolderNotFoundException;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.folders.PCListFolderSetup;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

public class MigrationFlow {


    private AutoUploadApi api;
    private String token;
    private String deviceId;
    private PCDatabase database;
    private long userId;
    private Context appContext;
    private AutoUploadMigrationState autoUploadMigrationState;
    private AutoUploadFolderStore autoUploadFolderStore;

    MigrationFlow(AutoUploadApi api, @NonNull String token, String deviceId, PCDatabase database,
                  long userId, Context appContext, AutoUploadMigrationState autoUploadMigrationState,
                  AutoUploadFolderStore autoUploadFolderStore) {
        this.api = api;
        this.token = token;
        this.deviceId = deviceId;
        this.database = database;
        this.userId = userId;
        this.appContext = appContext;
        this.autoUploadMigrationState = autoUploadMigrationState;
        this.autoUploadFolderStore = autoUploadFolderStore;
    }

    /**
     * Builds one MigrationFlow per call with the same injected dependencies; only the token,
     * device id and user id differ between flows.
     */
    public static class Factory {

        private AutoUploadApi api;
        private PCDatabase database;
        @Global
        private Context appContext;
        private AutoUploadMigrationState autoUploadMigrationState;
        private AutoUploadFolderStore autoUploadFolderStore;

        @Inject
        public Factory(@Global Context appContext, PCDatabase database, AutoUploadApi api,
                       AutoUploadMigrationState autoUploadMigrationState, AutoUploadFolderStore autoUploadFolderStore) {
            this.appContext = appContext;
            this.database = database;
            this.api = api;
            this.autoUploadMigrationState = autoUploadMigrationState;
            this.autoUploadFolderStore = autoUploadFolderStore;
        }

        public MigrationFlow get(String token, String deviceId, long userId) {
            return new MigrationFlow(api, token, deviceId, database, userId, appContext, autoUploadMigrationState, autoUploadFolderStore);
        }
    }

    public long getMigrationResult() throws IOException, ApiException, FolderNotFoundException {
        // A migrated user whose store lacks this device's folder falls through to a fresh
        // migration instead of failing.
        if (autoUploadMigrationState.hasUserMigrated(userId)) {
            try {
                long cachedDeviceFolderId = autoUploadFolderStore.getDeviceFolder(deviceId);
                return cachedDeviceFolderId;
            } catch (FolderNotFoundException e) {
                //go on with the migration
                SLog.d("Auto Upload Migration", "Device folder not found in store, beginning migration");
            }
        }

        return migrateAutoUploadFolder();
    }

    @VisibleForTesting
    long migrateAutoUploadFolder() throws IOException, ApiException, FolderNotFoundException {
        AutoUploadMigration migration = new AutoUploadMigration(
                token,
                api,
                getOldData(),
                getNewData(),
                deviceId);

        long deviceFolderId = migration.migrateIfNecessary();

        // Store and flag are written only after migrateIfNecessary returns. If it throws, neither
        // changes, so the next run repeats the whole migration.
        autoUploadFolderStore.setDeviceFolder(deviceId, deviceFolderId);
        autoUploadMigrationState.setHasUserMigrated(userId, true);
        return deviceFolderId;
    }

    @VisibleForTesting
    AutoUploadData getOldData() {
        long oldRootFolderIdFromDb = database.getRootFolderIdForAutoUpload();
        // The default of -1 means no device folder was saved for this user; the key is the user id
        // followed by a fixed suffix.
        long oldDeviceFolderIdFromPrefs = appContext.getSharedPreferences("PCloudSPref", Context.MODE_PRIVATE).getLong(userId + "IAFIx", -1);
        Long oldRootFolderId = oldRootFolderIdFromDb > 0 ? oldRootFolderIdFromDb : null;
        Long oldDeviceFolderId = oldDeviceFolderIdFromPrefs != -1 ? oldDeviceFolderIdFromPrefs : null;

        // Only when the preferences hold no device folder but a root is known does this look the
        // device folder up under that root in the database; a result of 0 or less counts as none.
        if (oldDeviceFolderId == null && oldRootFolderId != null) {
            long oldDeviceFolderIdFromDb = database.getFolderIdForAutoUpload(deviceId, oldRootFolderId);
            oldDeviceFolderId = oldDeviceFolderIdFromDb > 0 ? oldDeviceFolderIdFromDb : null;
        }

        return AutoUploadData.withRootAndDevice(oldRootFolderId, oldDeviceFolderId);
    }

    @VisibleForTesting
    AutoUploadData getNewData() throws IOException, ApiException {
        Map<String, String> clientDataMap = api.getClientData(token);
        AutoUploadClientDataConverter converter = new AutoUploadClientDataConverter();
        Long rootFolderId;
        try {
            // A missing auto upload root field in the client data is treated the same as having no
            // root at all.
            rootFolderId = converter.convertAutoUploadRoot(clientDataMap);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            rootFolderId = null;
        }
        rootFolderId = folderIdOnBackendOrNull(rootFolderId);

        Map<String, Long> deviceFoldersMap = converter.convertDeviceFolders(clientDataMap);
        // Map.get yields null when this device has no entry, and folderIdOnBackendOrNull passes
        // null through unchanged.
        Long deviceFolderId = deviceFoldersMap.get(deviceId);
        deviceFolderId = folderIdOnBackendOrNull(deviceFolderId);

        return AutoUploadData.withRootAndDevice(rootFolderId, deviceFolderId);
    }


    /**
     * Checks an id by listing that folder on the backend with the token. A null parse result turns
     * the id into null, so an id the listing does not return is dropped. Null input skips the
     * request.
     */
    private Long folderIdOnBackendOrNull(Long folderId) {
        if (folderId != null) {
            PCListFolderSetup listFolderSetup = new PCListFolderSetup();
            PCFile folder = listFolderSetup.parseResponse(listFolderSetup.doListFolderQuery(token, folderId));
            if (folder == null) {
                folderId = null;
            }
        }
        return folderId;
    }
}
