/*
 * Dagger factory for SubscriptionStreamsProvider: it asks the injected provider for a
 * RealSubscriptionStreamProvider, passes it to the module method, and rejects a null result.
 * Because the module method returns its argument, the object handed out is whatever the injected
 * provider supplies.
 */
package com.jallevo.networking.subscribe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionStreamsModule_SubscriptionStreamsProviderFactory implements Factory<SubscriptionStreamsProvider> {
  private final SubscriptionStreamsModule module;

  /**
   * Supplies the RealSubscriptionStreamProvider instance, which is fetched on each call to get.
   */
  private final  Provider<RealSubscriptionStreamProvider> providerProvider;

  public SubscriptionStreamsModule_SubscriptionStreamsProviderFactory(SubscriptionStreamsModule module,  Provider<RealSubscriptionStreamProvider> providerProvider) {  
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public SubscriptionStreamsProvider get() {  
    return Preconditions.checkNotNull(
        module.subscriptionStreamsProvider(providerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionStreamsProvider> create(SubscriptionStreamsModule module,  Provider<RealSubscriptionStreamProvider> providerProvider) {  
    return new SubscriptionStreamsModule_SubscriptionStreamsProviderFactory(module, providerProvider);
  }

  /** Proxies {@link SubscriptionStreamsModule#subscriptionStreamsProvider(RealSubscriptionStreamProvider)}. */
  public static SubscriptionStreamsProvider proxySubscriptionStreamsProvider(SubscriptionStreamsModule instance, Object provider) {  
    return instance.subscriptionStreamsProvider((RealSubscriptionStreamProvider) provider);
  }
}
