/*
 * Declares the Dagger bindings for subscription handling. One method folds the diff, client data
 * and notification handlers into a single composite handler. The other builds the diff database
 * updater from the injected database helper and id store.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.Module;
import dagger.Provides;

@Module
public class SubscribeHandlersModule {

    @Provides
    SubscriptionResponseHandler provideHandler(DiffSubscriptionHandler diffHandler,
                                               ClientDataSubscriptionHandler clientDataHandler,
                                               NotificationSubscriptionHandler notificationsHandler){
        return new CompositeResponseHandler(diffHandler, clientDataHandler, notificationsHandler);
    }

    @Provides
    DiffDbUpdater provideDiffDbUpdater(DBHelper dbHelper, SubscriptionIdStore subscriptionIdStore){
        // A new FileSystemInteractor is made on each call rather than injected.
        return new DiffDbUpdater(dbHelper, new FileSystemInteractor(), subscriptionIdStore);
    }
}
