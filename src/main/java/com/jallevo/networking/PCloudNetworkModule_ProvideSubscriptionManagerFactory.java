/*
 * Supplies the SubscriptionManager interface by taking a PCloudSubscriptionManager from its
 * provider and handing it to the module's provideSubscriptionManager, so callers depend on the
 * interface while the module picks the implementation. Each get call asks the provider again, and
 * this class keeps no instance of its own.
 */
package com.jallevo.networking;

import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideSubscriptionManagerFactory
    implements Factory<SubscriptionManager> {
  private final PCloudNetworkModule module;

  private final Provider<PCloudSubscriptionManager> implProvider;

  public PCloudNetworkModule_ProvideSubscriptionManagerFactory(
      PCloudNetworkModule module, Provider<PCloudSubscriptionManager> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public SubscriptionManager get() {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideSubscriptionManager(implProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionManager> create(
      PCloudNetworkModule module, Provider<PCloudSubscriptionManager> implProvider) {
    return new PCloudNetworkModule_ProvideSubscriptionManagerFactory(module, implProvider);
  }
}
