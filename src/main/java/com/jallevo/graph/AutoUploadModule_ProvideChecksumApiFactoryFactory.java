/*
 * Adapts AutoUploadModule.provideChecksumApiFactory to a Dagger Factory. It needs only the module,
 * because that method takes no arguments. Each get() returns a new ChecksumApi.Factory after a
 * null check.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.uploadedfilesidentification.ChecksumApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AutoUploadModule_ProvideChecksumApiFactoryFactory
    implements Factory<ChecksumApi.Factory> {
  private final AutoUploadModule module;

  public AutoUploadModule_ProvideChecksumApiFactoryFactory(AutoUploadModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChecksumApi.Factory get() {
    // No provider is involved, so the only possible failure is a null return from the module,
    // which checkNotNull turns into a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideChecksumApiFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChecksumApi.Factory> create(AutoUploadModule module) {
    return new AutoUploadModule_ProvideChecksumApiFactoryFactory(module);
  }
}
