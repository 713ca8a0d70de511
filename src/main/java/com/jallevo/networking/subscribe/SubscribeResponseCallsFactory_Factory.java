/*
 * Supplies SubscribeResponseCallsFactory instances for dependency injection by pulling its three
 * dependencies from providers. get() builds a new instance on each call, while the static helpers
 * either wrap the providers into a factory or construct an instance directly from ready values.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribeResponseCallsFactory_Factory implements Factory<SubscribeResponseCallsFactory> {
  private final Provider<SubscriptionApi> subscriptionApiProvider;
  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;
  private final Provider<RetryStrategy> retryStrategyProvider;
  
  /**
   * The null checks are Java assert statements, so they only run when assertions are enabled;
   * otherwise a null provider fails later, inside get().
   */
  public SubscribeResponseCallsFactory_Factory(Provider<SubscriptionApi> subscriptionApiProvider, Provider<SubscriptionIdStore> subscriptionIdStoreProvider, Provider<RetryStrategy> retryStrategyProvider) {  
    assert subscriptionApiProvider != null;
    this.subscriptionApiProvider = subscriptionApiProvider;
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
    assert retryStrategyProvider != null;
    this.retryStrategyProvider = retryStrategyProvider;
  }
  
  @Override
  public SubscribeResponseCallsFactory get() {  
    // Each provider's get() is called on every invocation, so whether dependencies are shared or
    // fresh depends on each provider.
    return new SubscribeResponseCallsFactory(subscriptionApiProvider.get(), subscriptionIdStoreProvider.get(), retryStrategyProvider.get());
  }

  public static Factory<SubscribeResponseCallsFactory> create(Provider<SubscriptionApi> subscriptionApiProvider, Provider<SubscriptionIdStore> subscriptionIdStoreProvider, Provider<RetryStrategy> retryStrategyProvider) {  
    return new SubscribeResponseCallsFactory_Factory(subscriptionApiProvider, subscriptionIdStoreProvider, retryStrategyProvider);
  }

  /**
   * Takes the retry strategy as Object and casts it, so an argument that is not a RetryStrategy
   * throws ClassCastException here.
   */
  public static SubscribeResponseCallsFactory newSubscribeResponseCallsFactory(SubscriptionApi subscriptionApi, SubscriptionIdStore subscriptionIdStore, Object retryStrategy) {  
    return new SubscribeResponseCallsFactory(subscriptionApi, subscriptionIdStore, (RetryStrategy) retryStrategy);
  }
}
