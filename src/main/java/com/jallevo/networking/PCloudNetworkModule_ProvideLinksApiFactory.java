/*
 * Supplies a LinksApi by taking an ApiComposer from its provider and passing it to the module's
 * provideLinksApi on every get call, with no caching in this class. The create method and the
 * constructor build the same factory. The static proxy calls the module method directly and skips
 * the null check.
 */
package com.jallevo.networking;

import com.jallevo.networking.api.ApiComposer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideLinksApiFactory
    implements Factory<LinksApi> {
  private final PCloudNetworkModule module;

  private final Provider<ApiComposer> apiComposerProvider;

  public PCloudNetworkModule_ProvideLinksApiFactory(
      PCloudNetworkModule module, Provider<ApiComposer> apiComposerProvider) {
    assert module != null;
    this.module = module;
    assert apiComposerProvider != null;
    this.apiComposerProvider = apiComposerProvider;
  }

  @Override
  public LinksApi get() {
    // A null result from the module throws NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(
        module.provideLinksApi(apiComposerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinksApi> create(
      PCloudNetworkModule module, Provider<ApiComposer> apiComposerProvider) {
    return new PCloudNetworkModule_ProvideLinksApiFactory(module, apiComposerProvider);
  }

  /** Proxies {@link PCloudNetworkModule#provideLinksApi(ApiComposer)}. */
  public static LinksApi proxyProvideLinksApi(
      PCloudNetworkModule instance, ApiComposer apiComposer) {
    return instance.provideLinksApi(apiComposer);
  }
}
