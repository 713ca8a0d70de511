/*
 * Runs the auto upload folder migration on the IntentService worker thread. Each intent injects
 * dependencies first. It does nothing if there is no user, no token, or the user is already marked
 * as migrated. Otherwise it runs a MigrationFlow for the current token, device id and user id.
 * Network and API failures leave the user unmarked so a later start tries again, while a missing
 * old device folder marks the user as done.
 */
package com.jallevo.autoupload.migration;

import android.app.IntentService;
import android.content.Intent;

import com.jallevo.account.User;
import com.jallevo.account.UserProvider;
import com.jallevo.autoupload.folderidentification.FolderNotFoundException;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.DeviceId;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.SLog;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Provider;

public class BackgroundMigrationService extends IntentService {

    private static final String TAG = BackgroundMigrationService.class.getSimpleName();

    @Inject
    AutoUploadMigrationState migrationState;

    @Inject
    MigrationFlow.Factory migrationFlowFactory;

    @Inject
    UserProvider userProvider;

    @AccessToken
    @Inject
    Provider<String> tokenProvider;

    @DeviceId
    @Inject
    String deviceId;

    public BackgroundMigrationService() {
        super(TAG);
        // With redelivery on, if the process dies while an intent is being handled, the system
        // restarts the service and delivers the same intent again.
        setIntentRedelivery(true);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        SLog.d(TAG, "starting migration service");
        ComponentDelegate<MainApplicationComponent> componentDelegate = new ComponentDelegate<>(this, MainApplicationComponent.class);
        // Injection happens here, not in the constructor, and must come before any injected field
        // is read below.
        componentDelegate.component().inject(this);

        User user = userProvider.getUser();
        if (user == null || migrationState.hasUserMigrated(user.id()) || tokenProvider.get() == null) {
            //nothing to do here, just stop yourself
            stopSelf();
            return;
        }

        try {
            MigrationFlow migrationFlow = migrationFlowFactory.get(tokenProvider.get(), deviceId, user.id());
            long deviceFolderId = migrationFlow.getMigrationResult();
            SLog.i(TAG, "Migration completed. Device folder ID for " + deviceId + ": " + deviceFolderId);
        } catch (IOException | ApiException e) {
            //don't set that it has ended because this was a network error
            SLog.w(TAG, "Migration stopped due to exception", e);
        } catch (FolderNotFoundException e) {
            //there is no device folder to migrate, so there is nothing left to do
            migrationState.setHasUserMigrated(user.id(), true);
        }
    }
}
