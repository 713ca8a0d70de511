/*
 * Dagger factory that turns a SubscribeResponseCallsFactory from implProvider into the
 * SubscriptionCallsFactory binding via PCloudSubscriptionsModule.provideSubscriptionCallFactory.
 */
package com.jallevo.networking.subscribe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudSubscriptionsModule_ProvideSubscriptionCallFactoryFactory
    implements Factory<SubscriptionCallsFactory> {
  private final PCloudSubscriptionsModule module;

  private final Provider<SubscribeResponseCallsFactory> implProvider;

  public PCloudSubscriptionsModule_ProvideSubscriptionCallFactoryFactory(
      PCloudSubscriptionsModule module, Provider<SubscribeResponseCallsFactory> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  /**
   * Resolves implProvider on every call and passes the result to the module; a null return throws
   * a NullPointerException through Preconditions.checkNotNull.
   */
  @Override
  public SubscriptionCallsFactory get() {
    return Preconditions.checkNotNull(
        module.provideSubscriptionCallFactory(implProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionCallsFactory> create(
      PCloudSubscriptionsModule module, Provider<SubscribeResponseCallsFactory> implProvider) {
    return new PCloudSubscriptionsModule_ProvideSubscriptionCallFactoryFactory(
        module, implProvider);
  }

  /**
   * Takes the implementation as Object and casts it, so anything other than a
   * SubscribeResponseCallsFactory fails with a ClassCastException before the module is reached.
   */
  public static SubscriptionCallsFactory proxyProvideSubscriptionCallFactory(
      PCloudSubscriptionsModule instance, Object impl) {
    return instance.provideSubscriptionCallFactory((SubscribeResponseCallsFactory) impl);
  }
}
