/*
 * Dagger factory that provides SubscriptionIdStore by handing the PCloud store obtained from
 * implProvider to the module, which returns it unchanged. Each get call asks implProvider for a
 * store, so whether callers share one instance depends on that provider. The static proxy calls
 * the module method directly when the store is already at hand.
 */
package com.jallevo.networking.subscribe.store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudSubscriptionStoreModule_ProvideSubscriptionIdStoreFactory
        implements Factory<SubscriptionIdStore> {
  private final PCloudSubscriptionStoreModule module;

  private final Provider<PCloudSubscriptionIdStore> implProvider;

  public PCloudSubscriptionStoreModule_ProvideSubscriptionIdStoreFactory(
      PCloudSubscriptionStoreModule module, Provider<PCloudSubscriptionIdStore> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public SubscriptionIdStore get() {
    // Keeps the provide method's non-null contract, throwing NullPointerException with this
    // message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideSubscriptionIdStore(implProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionIdStore> create(
      PCloudSubscriptionStoreModule module, Provider<PCloudSubscriptionIdStore> implProvider) {
    return new PCloudSubscriptionStoreModule_ProvideSubscriptionIdStoreFactory(
        module, implProvider);
  }

  /** Proxies {@link PCloudSubscriptionStoreModule#provideSubscriptionIdStore(PCloudSubscriptionIdStore)}. */
  public static SubscriptionIdStore proxyProvideSubscriptionIdStore(
          PCloudSubscriptionStoreModule instance, PCloudSubscriptionIdStore impl) {
    return instance.provideSubscriptionIdStore(impl);
  }
}
