/*
 * Dagger factory for the ApiComposer. get() takes an ApiComposer.Builder from its provider and
 * passes it to PCloudNetworkModule.provideApiComposer, which calls create() on it. A null result
 * is rejected.
 */
package com.jallevo.networking;

import com.jallevo.networking.api.ApiComposer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideApiComposerFactory implements Factory<ApiComposer> {
  private final PCloudNetworkModule module;

  private final Provider<ApiComposer.Builder> builderProvider;

  public PCloudNetworkModule_ProvideApiComposerFactory(
      PCloudNetworkModule module, Provider<ApiComposer.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public ApiComposer get() {
    // This class caches nothing, so each get() asks the builder provider again and builds a new
    // composer. A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideApiComposer(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiComposer> create(
      PCloudNetworkModule module, Provider<ApiComposer.Builder> builderProvider) {
    return new PCloudNetworkModule_ProvideApiComposerFactory(module, builderProvider);
  }
}
