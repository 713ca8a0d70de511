/*
 * Supplies the SubscriptionManager binding. It takes a PCloudSubscriptionManager from its provider
 * and passes it to PCloudNetworkModule.provideSubscriptionManager, which returns the same object
 * typed as the interface.
 */
package com.jallevo.graph;

import com.jallevo.abstraction.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.library.networking.subscribe.SubscriptionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideSubscriptionManagerFactory implements Factory<SubscriptionManager> {
  private final PCloudNetworkModule module;

  private final Provider<PCloudSubscriptionManager> implProvider;

  public PCloudNetworkModule_ProvideSubscriptionManagerFactory(PCloudNetworkModule module, Provider<PCloudSubscriptionManager> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public SubscriptionManager get() {
    return Preconditions.checkNotNull(
        module.provideSubscriptionManager(implProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionManager> create(PCloudNetworkModule module, Provider<PCloudSubscriptionManager> implProvider) {  
      return new PCloudNetworkModule_ProvideSubscriptionManagerFactory(module, implProvider);
  }
}
