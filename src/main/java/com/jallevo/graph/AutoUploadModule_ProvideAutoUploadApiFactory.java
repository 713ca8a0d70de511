/*
 * Adapts AutoUploadModule.provideAutoUploadApi to a Dagger Factory. get() pulls a PCloudApiFactory
 * from its provider, passes it to the module method and rejects a null result. create() is the
 * static entry point that builds the factory.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.AutoUploadApi;
import com.jallevo.library.networking.api.PCloudApiFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideAutoUploadApiFactory implements Factory<AutoUploadApi> {
  private final AutoUploadModule module;

  private final Provider<PCloudApiFactory> apiFactoryProvider;

  public AutoUploadModule_ProvideAutoUploadApiFactory(
      AutoUploadModule module, Provider<PCloudApiFactory> apiFactoryProvider) {
    // These asserts run only when the JVM has assertions enabled. Without them, a null is stored
    // here and only fails later, when get() calls it.
    assert module != null;
    this.module = module;
    assert apiFactoryProvider != null;
    this.apiFactoryProvider = apiFactoryProvider;
  }

  @Override
  public AutoUploadApi get() {
    // Each call re-queries the provider and calls the module again, with no caching here.
    // checkNotNull throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideAutoUploadApi(apiFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoUploadApi> create(
      AutoUploadModule module, Provider<PCloudApiFactory> apiFactoryProvider) {
    return new AutoUploadModule_ProvideAutoUploadApiFactory(module, apiFactoryProvider);
  }
}
