/*
 * Dagger factory for EndpointModule's EndpointProvider binding. get pulls the
 * DynamicEndpointProvider from the injected Provider and hands it to provideEndpointProvider,
 * which returns it as is; a null result is rejected with a NullPointerException.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.networking.api.EndpointProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointModule_ProvideEndpointProviderFactory
    implements Factory<EndpointProvider> {
  private final EndpointModule module;

  /**
   * Queried on each get call; its result is the value get returns.
   */
  private final Provider<DynamicEndpointProvider> endpointProvider;

  public EndpointModule_ProvideEndpointProviderFactory(
      EndpointModule module, Provider<DynamicEndpointProvider> endpointProvider) {
    assert module != null;
    this.module = module;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public EndpointProvider get() {
    return Preconditions.checkNotNull(
        module.provideEndpointProvider(endpointProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that takes the same two arguments as the constructor.
   */
  public static Factory<EndpointProvider> create(
      EndpointModule module, Provider<DynamicEndpointProvider> endpointProvider) {
    return new EndpointModule_ProvideEndpointProviderFactory(module, endpointProvider);
  }

  /** Proxies {@link EndpointModule#provideEndpointProvider(DynamicEndpointProvider)}. */
  public static EndpointProvider proxyProvideEndpointProvider(
      EndpointModule instance, DynamicEndpointProvider endpointProvider) {
    // Skips the null check that get performs.
    return instance.provideEndpointProvider(endpointProvider);
  }
}
