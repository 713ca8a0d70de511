/*
 * Keeps the change-subscription machinery of SubscriptionManager and, in the constructor, wires
 * extra reactions to its streams. A share-removal event tells SharesClient the folder is gone.
 * Client data is converted into the auto-upload root and per-device folders. Every account
 * operation posts a sticky ChangeUserInfoEvent, and a finished diff sync reloads business account
 * and team info. forceResync stops the subscription, forgets the stored subscription ids,
 * optionally wipes favourites data, resets state and starts again, so the next run begins from a
 * clean position.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.account.AccountStateProvider;
import com.jallevo.autoupload.folderidentification.AutoUploadClientDataConverter;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.clients.user.events.ChangeUserInfoEvent;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.networking.subscribe.handlers.SubscriptionResponseHandler;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import java.util.Map;

import javax.inject.Inject;

public class PCloudSubscriptionManager extends SubscriptionManager {

    private DBHelper dbHelper;
    private BackgroundTasksManager2 backgroundTasksManager2;
    /**
     * Also passed to the superclass; a reference is kept here so forceResync can reset it.
     */
    private SubscriptionIdStore subscriptionIdStore;

    @Inject
    public PCloudSubscriptionManager(
            EventDriver eventDriver,
            ApplicationStateProvider applicationStateProvider,
            AccountStateProvider accountStateProvider,
            NetworkStateObserver networkStateObserver,
            ChunkSizeStrategy chunkSizeStrategy,
            SubscriptionIdStore subscriptionIdStore,
            RealSubscriptionStreamProvider streamProvider,
            SubscriptionCallsFactory subscriptionCallsFactory,
            SubscriptionResponseHandler responseHandler,
            DBHelper dbHelper,
            BackgroundTasksManager2 backgroundTasksManager2,
            SharesClient sharesClient,
            AutoUploadFolderStore autoUploadFolderStore,
            BusinessUsersManager businessUsersManager) {
        super(applicationStateProvider,
                accountStateProvider,
                networkStateObserver,
                chunkSizeStrategy,
                subscriptionIdStore,
                streamProvider,
                subscriptionCallsFactory,
                responseHandler);
        this.dbHelper = dbHelper;
        this.backgroundTasksManager2 = backgroundTasksManager2;
        this.subscriptionIdStore = subscriptionIdStore;
        // Only entries whose event type is exactly removedsharein are forwarded, using the folder
        // id of the share; other share operations are ignored here.
        streamProvider.shareOperations()
                .filter(entry -> "removedsharein".equals(entry.eventType()))
                .subscribe(entry -> sharesClient.shareDeleted(entry.share().folderId));

        streamProvider.clientData()
                .map(clientData -> clientData.asMap())
                .subscribe(clientData -> {
                    // If either conversion throws NoSuchFieldException, the stack trace is printed
                    // and setData is skipped, so the folder store keeps what it held before this
                    // payload.
                    try {
                        AutoUploadClientDataConverter converter = new AutoUploadClientDataConverter();
                        long root = converter.convertAutoUploadRoot(clientData);
                        Map<String, Long> deviceFolders = converter.convertDeviceFolders(clientData);
                        autoUploadFolderStore.setData(root, deviceFolders);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                });

        streamProvider.accountOperations()
                .forEach(userInfoEntry -> eventDriver.postSticky(new ChangeUserInfoEvent()));

        diffSyncState()
                .filter(syncState -> syncState.currentState() == DiffSyncState.State.FINISHED)
                .subscribe(diffSyncState -> {
                    // The reload is a synchronous call on the thread that delivers the FINISHED
                    // state, and it runs only for business accounts.
                    if (SettingsUtils.isBusinessAccount())
                        businessUsersManager.getAccountInfoAndLoadTeamsSync();
                });
    }

    public void forceResync(boolean clearFavs) {
        // Stopped before the ids are reset so they are not cleared underneath a running
        // subscription.
        stopSubscription();

        subscriptionIdStore.reset();
        if (clearFavs) {
            // Pending favourite tasks are cancelled before their database rows and the image, temp
            // and favourites folders are deleted.
            backgroundTasksManager2.cancelFavorites();
            dbHelper.dropFavs();

            FileUtils.deleteFolder(Constants.ImagesPath);
            FileUtils.deleteFolder(Constants.TempPath);
            FileUtils.deleteFolder(Constants.FavPath);
        }
        // Runs after the optional wipe and before startSubscription, so the restarted subscription
        // begins from the reset state and the emptied id store.
        resetState();

        startSubscription();
    }

}
