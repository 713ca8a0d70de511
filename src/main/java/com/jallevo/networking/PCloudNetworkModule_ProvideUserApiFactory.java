/*
 * Narrows a PCloudUserApi from its provider to the plain UserApi type through the module's
 * provideUserApi, so code that asks for UserApi gets whatever that method returns for the
 * implementation with Facebook sign-in.
 */
package com.jallevo.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideUserApiFactory implements Factory<UserApi> {
  private final PCloudNetworkModule module;

  private final Provider<PCloudUserApi> apiProvider;

  public PCloudNetworkModule_ProvideUserApiFactory(
      PCloudNetworkModule module, Provider<PCloudUserApi> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserApi get() {
    // Each call fetches the PCloudUserApi again, and a null result is rejected with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserApi(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserApi> create(
      PCloudNetworkModule module, Provider<PCloudUserApi> apiProvider) {
    return new PCloudNetworkModule_ProvideUserApiFactory(module, apiProvider);
  }
}
