/*
 * Dagger factory for PCloudApiFactory. get() resolves a PCloudApiFactory.Builder and passes it to
 * PCloudNetworkModule.provideApiFactory, which returns builder.create(). A null factory is turned
 * into a NullPointerException.
 */
package com.jallevo.networking;

import com.jallevo.library.networking.api.PCloudApiFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideApiFactoryFactory implements Factory<PCloudApiFactory> {
  private final PCloudNetworkModule module;

  private final Provider<PCloudApiFactory.Builder> apiFactoryBuilderProvider;

  public PCloudNetworkModule_ProvideApiFactoryFactory(
      PCloudNetworkModule module, Provider<PCloudApiFactory.Builder> apiFactoryBuilderProvider) {
    assert module != null;
    this.module = module;
    assert apiFactoryBuilderProvider != null;
    this.apiFactoryBuilderProvider = apiFactoryBuilderProvider;
  }

  @Override
  public PCloudApiFactory get() {
    // Every call requests a builder and creates a new factory from it. Nothing is held here
    // between calls.
    return Preconditions.checkNotNull(
        module.provideApiFactory(apiFactoryBuilderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor, whose asserts check the arguments when assertions are enabled.
   */
  public static Factory<PCloudApiFactory> create(
      PCloudNetworkModule module, Provider<PCloudApiFactory.Builder> apiFactoryBuilderProvider) {
    return new PCloudNetworkModule_ProvideApiFactoryFactory(module, apiFactoryBuilderProvider);
  }
}
