/*
 * Dagger factory that creates RealSubscriptionStreamProvider instances by calling the module
 * method, rejecting a null result.
 */
package com.jallevo.networking.subscribe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubscriptionStreamsModule_RealSubscriptionStreamProviderFactory implements Factory<RealSubscriptionStreamProvider> {
  private final SubscriptionStreamsModule module;

  public SubscriptionStreamsModule_RealSubscriptionStreamProviderFactory(SubscriptionStreamsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RealSubscriptionStreamProvider get() {  
    // checkNotNull throws with this message when the module method returns null, because the
    // method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.realSubscriptionStreamProvider(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RealSubscriptionStreamProvider> create(SubscriptionStreamsModule module) {  
    return new SubscriptionStreamsModule_RealSubscriptionStreamProviderFactory(module);
  }

  /** Proxies {@link SubscriptionStreamsModule#realSubscriptionStreamProvider()}. */
  public static RealSubscriptionStreamProvider proxyRealSubscriptionStreamProvider(SubscriptionStreamsModule instance) {  
    return instance.realSubscriptionStreamProvider();
  }
}
