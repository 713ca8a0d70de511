/*
 * Dagger factory for the EndpointProvider binding of DevEndpointProviderModule. It pulls a
 * DynamicEndpointProvider from the injected Provider and passes it to provideEndpointProvider,
 * which returns it unchanged.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.networking.api.EndpointProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DevEndpointProviderModule_ProvideEndpointProviderFactory
    implements Factory<EndpointProvider> {
  private final DevEndpointProviderModule module;

  /**
   * Supplies the argument for provideEndpointProvider and is queried on every get call, not once
   * at construction.
   */
  private final Provider<DynamicEndpointProvider> providerProvider;

  public DevEndpointProviderModule_ProvideEndpointProviderFactory(
      DevEndpointProviderModule module, Provider<DynamicEndpointProvider> providerProvider) {
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public EndpointProvider get() {
    // providerProvider.get() runs before the module method. A null from the module makes
    // checkNotNull throw a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideEndpointProvider(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndpointProvider> create(
      DevEndpointProviderModule module, Provider<DynamicEndpointProvider> providerProvider) {
    return new DevEndpointProviderModule_ProvideEndpointProviderFactory(module, providerProvider);
  }

  /** Proxies {@link DevEndpointProviderModule#provideEndpointProvider(DynamicEndpointProvider)}. */
  public static EndpointProvider proxyProvideEndpointProvider(
      DevEndpointProviderModule instance, DynamicEndpointProvider provider) {
    return instance.provideEndpointProvider(provider);
  }
}
