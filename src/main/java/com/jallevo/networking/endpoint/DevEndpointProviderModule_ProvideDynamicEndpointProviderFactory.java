/*
 * Dagger factory that builds the DynamicEndpointProvider by calling provideDynamicEndpointProvider
 * on the module it holds, and rejects a null result.
 */
package com.jallevo.networking.endpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DevEndpointProviderModule_ProvideDynamicEndpointProviderFactory
    implements Factory<DynamicEndpointProvider> {
  private final DevEndpointProviderModule module;

  public DevEndpointProviderModule_ProvideDynamicEndpointProviderFactory(
      DevEndpointProviderModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Each call runs the module method again, so each call yields a new anonymous provider.
   * Preconditions.checkNotNull throws a NullPointerException with the given message if the module
   * returns null.
   */
  @Override
  public DynamicEndpointProvider get() {
    return Preconditions.checkNotNull(
        module.provideDynamicEndpointProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DynamicEndpointProvider> create(DevEndpointProviderModule module) {
    return new DevEndpointProviderModule_ProvideDynamicEndpointProviderFactory(module);
  }

  /** Proxies {@link DevEndpointProviderModule#provideDynamicEndpointProvider()}. */
  public static DynamicEndpointProvider proxyProvideDynamicEndpointProvider(
      DevEndpointProviderModule instance) {
    return instance.provideDynamicEndpointProvider();
  }
}
