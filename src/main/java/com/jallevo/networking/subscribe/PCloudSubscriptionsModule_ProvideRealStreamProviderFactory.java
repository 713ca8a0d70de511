/*
 * Dagger factory that obtains the RealSubscriptionStreamProvider from PCloudSubscriptionsModule,
 * either through the injection graph via create() and get(), or directly through the static proxy
 * method.
 */
package com.jallevo.networking.subscribe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCloudSubscriptionsModule_ProvideRealStreamProviderFactory
    implements Factory<RealSubscriptionStreamProvider> {
  private final PCloudSubscriptionsModule module;

  public PCloudSubscriptionsModule_ProvideRealStreamProviderFactory(
      PCloudSubscriptionsModule module) {
    // The assert only runs when the JVM has assertions enabled; otherwise a null module shows up
    // later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public RealSubscriptionStreamProvider get() {
    return Preconditions.checkNotNull(
        module.provideRealStreamProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RealSubscriptionStreamProvider> create(PCloudSubscriptionsModule module) {
    return new PCloudSubscriptionsModule_ProvideRealStreamProviderFactory(module);
  }

  public static RealSubscriptionStreamProvider proxyProvideRealStreamProvider(
      PCloudSubscriptionsModule instance) {
    return instance.provideRealStreamProvider();
  }
}
