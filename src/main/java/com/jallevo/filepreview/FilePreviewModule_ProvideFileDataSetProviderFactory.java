/*
 * Supplies FilePreviewPresenter by passing the implementation from filePreviewPresenterProvider
 * through FilePreviewModule.provideFileDataSetProvider. A null result is rejected with a
 * NullPointerException.
 */
package com.jallevo.filepreview;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FilePreviewModule_ProvideFileDataSetProviderFactory implements Factory<FilePreviewPresenter> {
  private final FilePreviewModule module;
  private final Provider<FilePreviewPresenterImpl> filePreviewPresenterProvider;

  public FilePreviewModule_ProvideFileDataSetProviderFactory(FilePreviewModule module, Provider<FilePreviewPresenterImpl> filePreviewPresenterProvider) {  
    assert module != null;
    this.module = module;
    assert filePreviewPresenterProvider != null;
    this.filePreviewPresenterProvider = filePreviewPresenterProvider;
  }

  @Override
  public FilePreviewPresenter get() {
    // Each call takes a fresh implementation from the provider, unless that provider is scoped,
    // and returns it unchanged as the interface.
    return Preconditions.checkNotNull(
        module.provideFileDataSetProvider(filePreviewPresenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FilePreviewPresenter> create(FilePreviewModule module, Provider<FilePreviewPresenterImpl> filePreviewPresenterProvider) {
    return new FilePreviewModule_ProvideFileDataSetProviderFactory(module, filePreviewPresenterProvider);
  }
}
