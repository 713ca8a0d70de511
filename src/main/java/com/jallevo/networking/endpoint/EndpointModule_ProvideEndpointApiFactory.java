/*
 * Dagger factory for EndpointApi. Each get fetches a PCloudAPIClient from its Provider and passes
 * it to EndpointModule.provideEndpointApi, which composes a fresh EndpointApi.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.networking.client.PCloudAPIClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointModule_ProvideEndpointApiFactory implements Factory<EndpointApi> {
  private final EndpointModule module;

  private final Provider<PCloudAPIClient> apiClientProvider;

  public EndpointModule_ProvideEndpointApiFactory(
      EndpointModule module, Provider<PCloudAPIClient> apiClientProvider) {
    assert module != null;
    this.module = module;
    // These asserts only fire when the JVM runs with assertions enabled.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public EndpointApi get() {
    // A null result makes checkNotNull throw a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideEndpointApi(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndpointApi> create(
      EndpointModule module, Provider<PCloudAPIClient> apiClientProvider) {
    return new EndpointModule_ProvideEndpointApiFactory(module, apiClientProvider);
  }

  /** Proxies {@link EndpointModule#provideEndpointApi(PCloudAPIClient)}. */
  public static EndpointApi proxyProvideEndpointApi(
      EndpointModule instance, PCloudAPIClient apiClient) {
    // Calls the module directly, without the null check that get applies.
    return instance.provideEndpointApi(apiClient);
  }
}
