/*
 * Dagger module that binds SubscriptionResponseHandler to a CompositeResponseHandler built from
 * five concrete handlers, and supplies DiffDbUpdater with a new FileSystemInteractor.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.Provides;

@dagger.Module
public class PcloudSubscribeHandlersModule {

    @Provides
    SubscriptionResponseHandler provideHandler(
            DiffSubscriptionHandler diffHandler,
            FavoriteFilesResponseHandler favoritesHandler,
            ClientDataSubscriptionHandler clientDataHandler,
            ExifSubscriptionHandler exifSubscriptionHandler,
            NotificationSubscriptionHandler notificationsHandler) {
        // The argument order here differs from the parameter order: exif is passed before client
        // data.
        return new CompositeResponseHandler(diffHandler, favoritesHandler, exifSubscriptionHandler,
                clientDataHandler, notificationsHandler);
    }

    @Provides
    DiffDbUpdater provideDiffDbUpdater(DBHelper dbHelper, SubscriptionIdStore subscriptionIdStore) {
        // Each call constructs a new FileSystemInteractor instead of receiving one by injection.
        return new DiffDbUpdater(dbHelper, new FileSystemInteractor(), subscriptionIdStore);
    }
}
