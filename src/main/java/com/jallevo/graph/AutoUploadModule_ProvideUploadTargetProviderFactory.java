/*
 * Adapts AutoUploadModule.provideUploadTargetProvider to a Dagger Factory. get() fetches a
 * MediaStoreTargetProvider from its provider and returns it through the module typed as
 * TargetProvider, rejecting null. A static proxy calls the same module method with a
 * caller-supplied implementation.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.uploadedfilesidentification.MediaStoreTargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.TargetProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideUploadTargetProviderFactory
    implements Factory<TargetProvider> {
  private final AutoUploadModule module;

  private final Provider<MediaStoreTargetProvider> providerProvider;

  public AutoUploadModule_ProvideUploadTargetProviderFactory(
      AutoUploadModule module, Provider<MediaStoreTargetProvider> providerProvider) {
    // The checks apply only with assertions enabled. A null otherwise surfaces in get().
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public TargetProvider get() {
    // The module returns its argument unchanged, so any null here originates in the
    // MediaStoreTargetProvider provider.
    return Preconditions.checkNotNull(
        module.provideUploadTargetProvider(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TargetProvider> create(
      AutoUploadModule module, Provider<MediaStoreTargetProvider> providerProvider) {
    return new AutoUploadModule_ProvideUploadTargetProviderFactory(module, providerProvider);
  }

  /** Proxies {@link AutoUploadModule#provideUploadTargetProvider(MediaStoreTargetProvider)}. */
  public static TargetProvider proxyProvideUploadTargetProvider(
      AutoUploadModule instance, MediaStoreTargetProvider provider) {
    // Skips both the provider lookup and the null check, so a null argument is returned as is.
    return instance.provideUploadTargetProvider(provider);
  }
}
