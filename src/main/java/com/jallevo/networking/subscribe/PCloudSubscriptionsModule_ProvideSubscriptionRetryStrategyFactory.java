/*
 * Dagger factory that supplies the RetryStrategy binding by feeding a LinearRetryStrategy from
 * retryStrategyProvider into PCloudSubscriptionsModule.provideSubscriptionRetryStrategy.
 */
package com.jallevo.networking.subscribe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudSubscriptionsModule_ProvideSubscriptionRetryStrategyFactory
    implements Factory<RetryStrategy> {
  private final PCloudSubscriptionsModule module;

  /**
   * Source of the concrete strategy, queried once per get() call, so whether instances are shared
   * depends on how this provider is scoped.
   */
  private final Provider<LinearRetryStrategy> retryStrategyProvider;

  public PCloudSubscriptionsModule_ProvideSubscriptionRetryStrategyFactory(
      PCloudSubscriptionsModule module, Provider<LinearRetryStrategy> retryStrategyProvider) {
    assert module != null;
    this.module = module;
    assert retryStrategyProvider != null;
    this.retryStrategyProvider = retryStrategyProvider;
  }

  /**
   * A null from the module method is rejected by Preconditions.checkNotNull with a
   * NullPointerException rather than being injected.
   */
  @Override
  public RetryStrategy get() {
    return Preconditions.checkNotNull(
        module.provideSubscriptionRetryStrategy(retryStrategyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetryStrategy> create(
      PCloudSubscriptionsModule module, Provider<LinearRetryStrategy> retryStrategyProvider) {
    return new PCloudSubscriptionsModule_ProvideSubscriptionRetryStrategyFactory(
        module, retryStrategyProvider);
  }

  /**
   * Lets callers pass a ready LinearRetryStrategy and skip the provider layer.
   */
  public static RetryStrategy proxyProvideSubscriptionRetryStrategy(
      PCloudSubscriptionsModule instance, LinearRetryStrategy retryStrategy) {
    return instance.provideSubscriptionRetryStrategy(retryStrategy);
  }
}
