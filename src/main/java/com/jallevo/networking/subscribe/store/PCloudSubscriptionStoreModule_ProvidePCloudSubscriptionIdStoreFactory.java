/*
 * Dagger factory that builds the PCloud id store by passing the DatabaseProvider from
 * providerProvider to the module's provide method. get does no caching itself: each call fetches a
 * provider and creates a new store, so keeping a single instance is left to whoever holds this
 * factory. create wraps a module and provider into a factory, and the static proxy calls the
 * module method directly with a DatabaseProvider already at hand.
 */
package com.jallevo.networking.subscribe.store;

import com.jallevo.library.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudSubscriptionStoreModule_ProvidePCloudSubscriptionIdStoreFactory
        implements Factory<PCloudSubscriptionIdStore> {
  private final PCloudSubscriptionStoreModule module;

  private final Provider<DatabaseProvider> providerProvider;

  public PCloudSubscriptionStoreModule_ProvidePCloudSubscriptionIdStoreFactory(
      PCloudSubscriptionStoreModule module, Provider<DatabaseProvider> providerProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are stored and
    // fail only once get is called.
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public PCloudSubscriptionIdStore get() {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(
        module.providePCloudSubscriptionIdStore(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCloudSubscriptionIdStore> create(
      PCloudSubscriptionStoreModule module, Provider<DatabaseProvider> providerProvider) {
    return new PCloudSubscriptionStoreModule_ProvidePCloudSubscriptionIdStoreFactory(
        module, providerProvider);
  }

  /** Proxies {@link PCloudSubscriptionStoreModule#providePCloudSubscriptionIdStore(DatabaseProvider)}. */
  public static PCloudSubscriptionIdStore proxyProvidePCloudSubscriptionIdStore(
      PCloudSubscriptionStoreModule instance, DatabaseProvider databaseProvider) {
    return instance.providePCloudSubscriptionIdStore(databaseProvider);
  }
}
