/*
 * Supplies FileUriProvider through FilePreviewModule.providerFileUriProvider, with the task
 * factory taken from its provider. A null result is rejected with a NullPointerException.
 */
package com.jallevo.filepreview;

import com.jallevo.filepreview.uriprovider.FetchUriTaskFactory;
import com.jallevo.filepreview.uriprovider.FileUriProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FilePreviewModule_ProviderFileUriProviderFactory implements Factory<FileUriProvider> {
  private final FilePreviewModule module;
  private final Provider<FetchUriTaskFactory> taskFactoryProvider;

  public FilePreviewModule_ProviderFileUriProviderFactory(FilePreviewModule module, Provider<FetchUriTaskFactory> taskFactoryProvider) {  
    assert module != null;
    this.module = module;
    assert taskFactoryProvider != null;
    this.taskFactoryProvider = taskFactoryProvider;
  }

  @Override
  public FileUriProvider get() {
    // The module builds a new FileUriProviderImpl with its own executor thread on every call, so
    // this get does no caching of its own.
    return Preconditions.checkNotNull(
        module.providerFileUriProvider(taskFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileUriProvider> create(FilePreviewModule module, Provider<FetchUriTaskFactory> taskFactoryProvider) {
    return new FilePreviewModule_ProviderFileUriProviderFactory(module, taskFactoryProvider);
  }
}
