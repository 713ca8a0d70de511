/*
 * Supplies a PCloudApiFactory.Builder to Dagger. get() resolves the API client, the endpoint
 * provider and the interceptor, then hands them to NetworkingModule.provideApiFactoryBuilder.
 * PCloudNetworkModule.provideApiFactory takes this builder and calls create() on it, so this
 * factory sits one step before the singleton PCloudApiFactory.
 */
package com.jallevo.networking;

import com.jallevo.library.networking.api.Interceptor;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.client.PCloudAPIClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideApiFactoryBuilderFactory implements Factory<PCloudApiFactory.Builder> {
  private final NetworkingModule module;

  private final Provider<PCloudAPIClient> apiClientProvider;

  private final Provider<EndpointProvider> endpointProvider;

  private final Provider<Interceptor> interceptorProvider;

  public NetworkingModule_ProvideApiFactoryBuilderFactory(
      NetworkingModule module,
      Provider<PCloudAPIClient> apiClientProvider,
      Provider<EndpointProvider> endpointProvider,
      Provider<Interceptor> interceptorProvider) {
    // The asserts are active only with assertions enabled. Without them, a null provider surfaces
    // as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public PCloudApiFactory.Builder get() {
    // All three providers are queried on every call. A null builder from the module becomes a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideApiFactoryBuilder(
            apiClientProvider.get(),
            endpointProvider.get(),
            interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only forwards its arguments to the constructor, including the constructor's assertion checks.
   */
  public static Factory<PCloudApiFactory.Builder> create(
      NetworkingModule module,
      Provider<PCloudAPIClient> apiClientProvider,
      Provider<EndpointProvider> endpointProvider,
      Provider<Interceptor> interceptorProvider) {
    return new NetworkingModule_ProvideApiFactoryBuilderFactory(
        module,
        apiClientProvider,
        endpointProvider,
        interceptorProvider);
  }
}
