/*
 * Resolves SubscriptionCallsFactory by fetching a SubscribeResponseCallsFactory from its provider
 * and passing it through the module method, which returns that same object unchanged.
 */
package com.jallevo.networking.subscribe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionsModule_ProvideSubscriptionCallFactoryFactory
    implements Factory<SubscriptionCallsFactory> {
  private final SubscriptionsModule module;

  private final Provider<SubscribeResponseCallsFactory> implProvider;

  public SubscriptionsModule_ProvideSubscriptionCallFactoryFactory(
      SubscriptionsModule module, Provider<SubscribeResponseCallsFactory> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public SubscriptionCallsFactory get() {
    // Whether repeated get() calls share one instance depends only on the injected provider, since
    // the module method just returns its argument.
    return Preconditions.checkNotNull(
        module.provideSubscriptionCallFactory(implProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionCallsFactory> create(
      SubscriptionsModule module, Provider<SubscribeResponseCallsFactory> implProvider) {
    return new SubscriptionsModule_ProvideSubscriptionCallFactoryFactory(module, implProvider);
  }

  /** Proxies {@link SubscriptionsModule#provideSubscriptionCallFactory(SubscribeResponseCallsFactory)}. */
  public static SubscriptionCallsFactory proxyProvideSubscriptionCallFactory(
      SubscriptionsModule instance, Object impl) {
    // The parameter is typed Object and cast here, so any argument that is not a
    // SubscribeResponseCallsFactory throws ClassCastException.
    return instance.provideSubscriptionCallFactory((SubscribeResponseCallsFactory) impl);
  }
}
