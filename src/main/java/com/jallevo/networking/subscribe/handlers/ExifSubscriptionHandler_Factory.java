/*
 * Supplies ExifSubscriptionHandler instances for Dagger: get() asks the DatabaseProvider and
 * subscription id store providers for their current values and passes them to the package-private
 * constructor, while create wraps providers into a factory and newExifSubscriptionHandler builds a
 * handler from instances directly.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.library.database.DatabaseProvider;
import com.jallevo.networking.subscribe.store.PCloudSubscriptionIdStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExifSubscriptionHandler_Factory implements Factory<ExifSubscriptionHandler> {
  private final Provider<DatabaseProvider> databaseProvider;
  private final Provider<PCloudSubscriptionIdStore> subscriptionIdStoreProvider;
  public ExifSubscriptionHandler_Factory(Provider<DatabaseProvider> databaseProvider, Provider<PCloudSubscriptionIdStore> subscriptionIdStoreProvider) { 
    // These null checks run only with Java assertions enabled.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
  }

  
  @Override
  public ExifSubscriptionHandler get() {
    // Each call yields a new handler; whether its dependencies are shared depends on the scope
    // behind the injected providers.
    return new ExifSubscriptionHandler(databaseProvider.get(), subscriptionIdStoreProvider.get());
  }
  
  public static Factory<ExifSubscriptionHandler> create(Provider<DatabaseProvider> databaseProvider, Provider<PCloudSubscriptionIdStore> subscriptionIdStoreProvider) { 
    return new ExifSubscriptionHandler_Factory(databaseProvider, subscriptionIdStoreProvider);
  }

  public static ExifSubscriptionHandler newExifSubscriptionHandler(DatabaseProvider databaseProvider, PCloudSubscriptionIdStore subscriptionIdStore) { 
    return new ExifSubscriptionHandler(databaseProvider, subscriptionIdStore);
  }
}
