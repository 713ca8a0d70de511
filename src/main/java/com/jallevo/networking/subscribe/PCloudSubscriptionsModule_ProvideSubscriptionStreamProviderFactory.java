/*
 * Dagger factory that exposes a RealSubscriptionStreamProvider, taken from providerProvider, as
 * the SubscriptionStreamsProvider interface through
 * PCloudSubscriptionsModule.provideSubscriptionStreamProvider.
 */
package com.jallevo.networking.subscribe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudSubscriptionsModule_ProvideSubscriptionStreamProviderFactory
    implements Factory<SubscriptionStreamsProvider> {
  private final PCloudSubscriptionsModule module;

  /**
   * Queried on every get(), so one underlying instance is reused only if this provider or the
   * module method returns the same one.
   */
  private final Provider<RealSubscriptionStreamProvider> providerProvider;

  public PCloudSubscriptionsModule_ProvideSubscriptionStreamProviderFactory(
      PCloudSubscriptionsModule module,
      Provider<RealSubscriptionStreamProvider> providerProvider) {
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  /**
   * Null results from the module are turned into a NullPointerException by
   * Preconditions.checkNotNull.
   */
  @Override
  public SubscriptionStreamsProvider get() {
    return Preconditions.checkNotNull(
        module.provideSubscriptionStreamProvider(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionStreamsProvider> create(
      PCloudSubscriptionsModule module,
      Provider<RealSubscriptionStreamProvider> providerProvider) {
    return new PCloudSubscriptionsModule_ProvideSubscriptionStreamProviderFactory(
        module, providerProvider);
  }

  /**
   * The argument is typed Object and cast here, so a value of any other type fails with a
   * ClassCastException before the module is called.
   */
  public static SubscriptionStreamsProvider proxyProvideSubscriptionStreamProvider(
      PCloudSubscriptionsModule instance, Object provider) {
    return instance.provideSubscriptionStreamProvider((RealSubscriptionStreamProvider) provider);
  }
}
