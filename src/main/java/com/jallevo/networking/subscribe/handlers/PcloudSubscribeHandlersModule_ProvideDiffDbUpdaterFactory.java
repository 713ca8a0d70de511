/*
 * Adapts the module's provideDiffDbUpdater method to Dagger's Factory interface. It holds the
 * module plus providers for DBHelper and SubscriptionIdStore, and on every get() resolves both
 * providers, calls the module method and rejects a null result. create builds such a factory, and
 * proxyProvideDiffDbUpdater calls the module method directly, without providers or the null check.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.library.database.DBHelper;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PcloudSubscribeHandlersModule_ProvideDiffDbUpdaterFactory implements Factory<DiffDbUpdater> {
  private final PcloudSubscribeHandlersModule module;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;
  public PcloudSubscribeHandlersModule_ProvideDiffDbUpdaterFactory(PcloudSubscribeHandlersModule module, Provider<DBHelper> dbHelperProvider, Provider<SubscriptionIdStore> subscriptionIdStoreProvider) { 
    // The module and both providers are null-checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
  }

  
  @Override
  public DiffDbUpdater get() {
    // A null from the module method becomes a NullPointerException with this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideDiffDbUpdater(dbHelperProvider.get(), subscriptionIdStoreProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<DiffDbUpdater> create(PcloudSubscribeHandlersModule module, Provider<DBHelper> dbHelperProvider, Provider<SubscriptionIdStore> subscriptionIdStoreProvider) { 
    return new PcloudSubscribeHandlersModule_ProvideDiffDbUpdaterFactory(module, dbHelperProvider, subscriptionIdStoreProvider);
  }

  public static DiffDbUpdater proxyProvideDiffDbUpdater(PcloudSubscribeHandlersModule instance, DBHelper dbHelper, SubscriptionIdStore subscriptionIdStore) { 
    return instance.provideDiffDbUpdater(dbHelper, subscriptionIdStore);
  }
}
