/*
 * Dagger module that supplies SubscriptionIdStore as a plain database store, without any exif id
 * handling.
 */
package com.jallevo.networking.subscribe.store;

import com.jallevo.library.database.DatabaseProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SubscriptionStoreModule {

    @Provides
    @Singleton
    SubscriptionIdStore provideSubscriptionIdStore(DatabaseProvider databaseProvider){
        return new DatabaseSubscriptionIdStore(databaseProvider);
    }

}
