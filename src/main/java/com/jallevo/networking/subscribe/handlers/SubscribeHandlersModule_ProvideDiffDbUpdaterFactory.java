/*
 * Supplies DiffDbUpdater instances to Dagger. Each get call pulls a DBHelper and a
 * SubscriptionIdStore from their providers and passes them to the module's provideDiffDbUpdater.
 * The static create builds the factory from the module and the two providers. The static proxy
 * calls the module method directly with ready objects, with no providers and no null check.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.library.database.DBHelper;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscribeHandlersModule_ProvideDiffDbUpdaterFactory
    implements Factory<DiffDbUpdater> {
  private final SubscribeHandlersModule module;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;

  public SubscribeHandlersModule_ProvideDiffDbUpdaterFactory(
      SubscribeHandlersModule module,
      Provider<DBHelper> dbHelperProvider,
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {
    // Each assert rejects a null argument, but only when the JVM runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
  }

  @Override
  public DiffDbUpdater get() {
    // Both providers are queried on every call, so any reuse of instances depends on those
    // providers. If the module returns null, checkNotNull throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideDiffDbUpdater(dbHelperProvider.get(), subscriptionIdStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiffDbUpdater> create(
      SubscribeHandlersModule module,
      Provider<DBHelper> dbHelperProvider,
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {
    return new SubscribeHandlersModule_ProvideDiffDbUpdaterFactory(
        module, dbHelperProvider, subscriptionIdStoreProvider);
  }

  /** Proxies {@link SubscribeHandlersModule#provideDiffDbUpdater(DBHelper, SubscriptionIdStore)}. */
  public static DiffDbUpdater proxyProvideDiffDbUpdater(
      SubscribeHandlersModule instance,
      DBHelper dbHelper,
      SubscriptionIdStore subscriptionIdStore) {
    return instance.provideDiffDbUpdater(dbHelper, subscriptionIdStore);
  }
}
