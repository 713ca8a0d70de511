/*
 * Binds SubscriptionIdStore to the same object provided as PCloudSubscriptionIdStore, so both
 * types resolve to one database-backed store that also keeps the exif id.
 */
package com.jallevo.networking.subscribe.store;

import com.jallevo.library.database.DatabaseProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PCloudSubscriptionStoreModule {

    @Provides
    @Singleton
    SubscriptionIdStore provideSubscriptionIdStore(PCloudSubscriptionIdStore impl) {
        return impl;
    }

    @Provides
    @Singleton
    PCloudSubscriptionIdStore providePCloudSubscriptionIdStore(DatabaseProvider databaseProvider) {
        return new PCloudDatabaseSubscriptionIdStore(databaseProvider);
    }

}
