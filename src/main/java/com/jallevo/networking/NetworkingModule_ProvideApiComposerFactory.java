/*
 * Supplies an ApiComposer.Builder to Dagger. get() takes one value from each of four providers
 * (API client, transformer, response interceptor and endpoint provider) and passes them to
 * NetworkingModule.provideApiComposer. The constructor only stores the module and the providers,
 * and nothing is cached, so every get() asks each provider again. Whether those calls return
 * shared instances depends on the providers' own scopes. A static create method wraps
 * construction, and a static proxy calls the module method directly.
 */
package com.jallevo.networking;

import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.api.ResponseInterceptor;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.serialization.Transformer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideApiComposerFactory implements Factory<ApiComposer.Builder> {
  private final NetworkingModule module;

  private final Provider<PCloudAPIClient> apiClientProvider;

  private final Provider<Transformer> transformerProvider;

  private final Provider<ResponseInterceptor> interceptorProvider;

  private final Provider<EndpointProvider> endpointProvider;

  public NetworkingModule_ProvideApiComposerFactory(
      NetworkingModule module,
      Provider<PCloudAPIClient> apiClientProvider,
      Provider<Transformer> transformerProvider,
      Provider<ResponseInterceptor> interceptorProvider,
      Provider<EndpointProvider> endpointProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null argument is
    // stored, and it fails later with a NullPointerException when get() dereferences it.
    assert module != null;
    this.module = module;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert transformerProvider != null;
    this.transformerProvider = transformerProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public ApiComposer.Builder get() {
    // The providers are read in the module method's parameter order. If provideApiComposer returns
    // null, checkNotNull throws a NullPointerException with the message below, so null never
    // reaches dependents.
    return Preconditions.checkNotNull(
        module.provideApiComposer(
            apiClientProvider.get(),
            transformerProvider.get(),
            interceptorProvider.get(),
            endpointProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiComposer.Builder> create(
      NetworkingModule module,
      Provider<PCloudAPIClient> apiClientProvider,
      Provider<Transformer> transformerProvider,
      Provider<ResponseInterceptor> interceptorProvider,
      Provider<EndpointProvider> endpointProvider) {
    return new NetworkingModule_ProvideApiComposerFactory(
        module,
        apiClientProvider,
        transformerProvider,
        interceptorProvider,
        endpointProvider);
  }

  /**
   * Calls the module with values that are already resolved, and returns its result without the
   * null check that get() applies.
   */
  public static ApiComposer.Builder proxyProvideApiComposer(
      NetworkingModule instance,
      PCloudAPIClient apiClient,
      Transformer transformer,
      ResponseInterceptor interceptor,
      EndpointProvider endpointProvider) {
    return instance.provideApiComposer(
        apiClient, transformer, interceptor, endpointProvider);
  }
}
