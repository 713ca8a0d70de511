/*
 * Dagger factory that creates the plain database id store from the DatabaseProvider supplied by
 * providerProvider. Each get call builds a new store and rejects a null result with
 * NullPointerException. create wraps a module and provider into a factory, and the static proxy
 * invokes the module method directly.
 */
package com.jallevo.networking.subscribe.store;

import com.jallevo.library.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionStoreModule_ProvideSubscriptionIdStoreFactory
        implements Factory<SubscriptionIdStore> {
  private final SubscriptionStoreModule module;

  private final Provider<DatabaseProvider> providerProvider;

  public SubscriptionStoreModule_ProvideSubscriptionIdStoreFactory(
      SubscriptionStoreModule module, Provider<DatabaseProvider> providerProvider) {
    // These asserts only check when assertions are enabled, so at run time they give no guarantee
    // against null arguments.
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public SubscriptionIdStore get() {
    return Preconditions.checkNotNull(
        module.provideSubscriptionIdStore(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionIdStore> create(
      SubscriptionStoreModule module, Provider<DatabaseProvider> providerProvider) {
    return new SubscriptionStoreModule_ProvideSubscriptionIdStoreFactory(module, providerProvider);
  }

  /** Proxies {@link SubscriptionStoreModule#provideSubscriptionIdStore(DatabaseProvider)}. */
  public static SubscriptionIdStore proxyProvideSubscriptionIdStore(
          SubscriptionStoreModule instance, DatabaseProvider databaseProvider) {
    return instance.provideSubscriptionIdStore(databaseProvider);
  }
}
