/*
 * Supplies the API client for Dagger. Each get call invokes the module's provideApiClient with the
 * token provider and rejects a null result. create builds this factory, while
 * proxyProvideApiClient calls the module method directly, without the null check.
 */
package com.jallevo.networking;

import com.jallevo.networking.client.PCloudAPIClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideApiClientFactory implements Factory<PCloudAPIClient> {
  private final NetworkingModule module;
  /**
   * The provider itself is passed on, not a token value, so the client can read the token anew for
   * each request.
   */
  private final Provider<String> tokenProvider;

  public NetworkingModule_ProvideApiClientFactory(
      NetworkingModule module, Provider<String> tokenProvider) {
    assert module != null;
    this.module = module;
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public PCloudAPIClient get() {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideApiClient(tokenProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCloudAPIClient> create(
      NetworkingModule module, Provider<String> tokenProvider) {
    return new NetworkingModule_ProvideApiClientFactory(module, tokenProvider);
  }

  /** Proxies {@link NetworkingModule#provideApiClient(Provider)}. */
  public static PCloudAPIClient proxyProvideApiClient(
      NetworkingModule instance, Provider<String> tokenProvider) {
    return instance.provideApiClient(tokenProvider);
  }
}
