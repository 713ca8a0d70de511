/*
 * Supplies a PCloudUserApi by pulling a PCloudBinaryUserApi from its provider and passing it to
 * the module's providePCloudUserApi on each get call.
 */
package com.jallevo.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvidePCloudUserApiFactory
    implements Factory<PCloudUserApi> {
  private final PCloudNetworkModule module;

  private final Provider<PCloudBinaryUserApi> apiProvider;

  public PCloudNetworkModule_ProvidePCloudUserApiFactory(
      PCloudNetworkModule module, Provider<PCloudBinaryUserApi> apiProvider) {
    // assert runs only when Java assertions are enabled, so otherwise a null provider is stored
    // and fails later inside get.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PCloudUserApi get() {
    return Preconditions.checkNotNull(
        module.providePCloudUserApi(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCloudUserApi> create(
      PCloudNetworkModule module, Provider<PCloudBinaryUserApi> apiProvider) {
    return new PCloudNetworkModule_ProvidePCloudUserApiFactory(module, apiProvider);
  }

  /** Proxies {@link PCloudNetworkModule#providePCloudUserApi(PCloudBinaryUserApi)}. */
  public static PCloudUserApi proxyProvidePCloudUserApi(
      PCloudNetworkModule instance, Object api) {
    // The argument is typed Object, so any value other than a PCloudBinaryUserApi fails here with
    // ClassCastException before the module is called.
    return instance.providePCloudUserApi((PCloudBinaryUserApi) api);
  }
}
