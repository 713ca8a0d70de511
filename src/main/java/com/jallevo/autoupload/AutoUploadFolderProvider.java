/*
 * Finds or creates the cloud folder that auto upload writes to for this device and returns it with
 * a flag saying whether it was newly created. For a migrated user, the device-to-folder data in
 * AutoUploadFolderStore is first refreshed from the server's client data. The stored folder id is
 * then looked up in the local database, and only when that lookup fails is a folder created
 * through AutoUploadApi. For a user who has not migrated, a MigrationFlow supplies the folder id
 * instead. Folder creation blocks the calling thread for up to diffTimeoutSeconds while waiting
 * for the matching create-folder entry on the file operations stream.
 */
package com.jallevo.autoupload;

import android.support.annotation.NonNull;

import com.jallevo.autoupload.folderidentification.AutoUploadClientDataConverter;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.folderidentification.FolderNotFoundException;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.autoupload.migration.MigrationFlow;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.graph.qualifier.DeviceId;
import com.jallevo.library.graph.qualifier.DeviceName;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import javax.inject.Inject;

public class AutoUploadFolderProvider {

    private PCDatabase DB_link;
    private AutoUploadMigrationState migrationState;
    private AutoUploadApi autoUploadApi;
    private String deviceId;
    private SubscriptionStreamsProvider subscriptionStreamsProvider;
    private String deviceName;
    private AutoUploadFolderStore autoUploadFolderStore;
    private MigrationFlow.Factory migrationFlowFactory;
    // How long to wait for the folder creation event to arrive through the diff stream.
    private int diffTimeoutSeconds = 5;

    @Inject
    public AutoUploadFolderProvider(PCDatabase DB_link, AutoUploadMigrationState migrationState,
                                    AutoUploadApi autoUploadApi, AutoUploadFolderStore autoUploadFolderStore,
                                    @DeviceId String deviceId, MigrationFlow.Factory migrationFlowFactory,
                                    @DeviceName String deviceName, SubscriptionStreamsProvider subscriptionStreamsProvider) {

        this.DB_link = DB_link;
        this.migrationState = migrationState;
        this.autoUploadApi = autoUploadApi;
        this.autoUploadFolderStore = autoUploadFolderStore;
        this.migrationFlowFactory = migrationFlowFactory;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.subscriptionStreamsProvider = subscriptionStreamsProvider;
    }

    /**
     * Needs a cached access token, else IOException. The result is marked new only when
     * createAutoUploadFolder ran; the stored-folder and migration paths both return false.
     */
    public Result getDeviceUploadFolder() throws IOException, ApiException, FolderNotFoundException {
        Result result;
        String token = DB_link.getAccessToken();
        if (token == null) {
            throw new IOException("Token is null");
        }
        int userId = DB_link.getCachedUser().userid;
        if (migrationState.hasUserMigrated(userId)) {
            // Refreshing first makes the lookup below use the server's current client data rather
            // than whatever the store held before.
            updateFolderStore(token);
            try {
                result = new Result(getStoredFolder(), false);
            } catch (FolderNotFoundException e) {
                result = createAutoUploadFolder(token);
            }
        } else {
            MigrationFlow migrationFlow = migrationFlowFactory.get(token, deviceId, userId);
            long folderId = migrationFlow.getMigrationResult();
            PCFile folder = DB_link.getFolderById(folderId, true, false);
            result = new Result(folder, false);
        }
        return result;
    }

    private Result createAutoUploadFolder(String token) throws IOException, FolderNotFoundException, ApiException {
        PCFile createdFolder;
        // Subscribing before the API call means a create-folder entry that arrives while the call
        // is still in flight is not missed. takeFirst ends the stream after the first entry whose
        // event type is createfolder and whose name equals deviceName, counting the latch down
        // once.
        final CountDownLatch auFolderCreatedLatch = new CountDownLatch(1);
        final Subscription diffSubscription = subscriptionStreamsProvider.fileOperations()
                .takeFirst(fileOperationDiffEntry -> {
                    boolean isCreateFolder = fileOperationDiffEntry.eventType().equals("createfolder");
                    return isCreateFolder && fileOperationDiffEntry.metadata().name.equals(deviceName);
                })
                .subscribe(fileOperationDiffEntry -> auFolderCreatedLatch.countDown());
        try {
            createdFolder = autoUploadApi.createAutoUploadFolder(token,
                    deviceId, deviceName);
            // A timeout here surfaces as ApiException 9001, which the catch below rethrows, since
            // only code 2004 is handled.
            awaitDeviceFolderCreation(auFolderCreatedLatch);
        } catch (ApiException e) {
            // On code 2004 the call is repeated with the extra true argument, and the method does
            // not wait for a diff entry.
            if (e.getErrorCode() == 2004) {
                createdFolder = autoUploadApi.createAutoUploadFolder(token,
                        deviceId, deviceName, true);
            } else {
                throw e;
            }
        } finally {
            // Runs on every exit, including rethrown errors, so the stream subscription never
            // outlives the call.
            diffSubscription.unsubscribe();
        }
        // Returns the local database's copy found by the new id rather than the object the API
        // returned.
        PCFile cachedFolder = DB_link.getFolderById(createdFolder.folderId, true, false);
        return new Result(cachedFolder, true);
    }

    /**
     * True only when the folder id the store gives for this device resolves to a folder in the
     * local database; unlike getDeviceUploadFolder it does not refresh the store from the server
     * first.
     */
    public boolean hasSetupAutoUpload() {
        boolean result = false;
        try {
            getStoredFolder();
            result = true;
        } catch (FolderNotFoundException ignored) {}
        return result;
    }

    /**
     * If the converter throws NoSuchFieldException, setData is never reached and the store keeps
     * its earlier data.
     */
    private void updateFolderStore(String token) throws ApiException, IOException {
        try {
            Map<String, String> clientData = autoUploadApi.getClientData(token);
            AutoUploadClientDataConverter converter = new AutoUploadClientDataConverter();

            autoUploadFolderStore.setData(converter.convertAutoUploadRoot(clientData),
                    converter.convertDeviceFolders(clientData));
        } catch (NoSuchFieldException ignored) {}
    }

    /**
     * Resolves this device's id through the store and then the local database; a null lookup
     * becomes FolderNotFoundException, so callers get either a non-null folder or an exception.
     */
    @NonNull
    private PCFile getStoredFolder() throws FolderNotFoundException {
        PCFile storedFolder;
        long storedId = autoUploadFolderStore.getDeviceFolder(deviceId);
        storedFolder = DB_link.getFolderById(storedId, true, false);
        if (storedFolder == null) {
            throw new FolderNotFoundException();
        }
        return storedFolder;
    }

    /**
     * A timeout or an interrupt becomes ApiException 9001; an interrupt also keeps the thread's
     * interrupt flag set.
     */
    private void awaitDeviceFolderCreation(CountDownLatch auFolderCreatedLatch) throws ApiException {
        try {
            boolean returned = auFolderCreatedLatch.await(diffTimeoutSeconds, TimeUnit.SECONDS);
            if (!returned) {
                throw new ApiException(9001, "timed out waiting for diff");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ApiException(9001, "interrupted waiting for diff");
        }
    }

    /**
     * Changes the wait used by awaitDeviceFolderCreation; with 0 the wait returns at once, so
     * creation fails with 9001 unless the entry has already arrived.
     */
    void setDiffTimeoutSeconds(int seconds) {
        diffTimeoutSeconds = seconds;
    }

    /**
     * Pairs the resolved folder with isNewActivation, which is true only for a folder created
     * during that call.
     */
    public static class Result {
        public final PCFile folder;
        public final boolean isNewActivation;

        public Result(PCFile folder, boolean isNewActivation) {
            this.folder = folder;
            this.isNewActivation = isNewActivation;
        }
    }

}
