/*
 * A Dagger factory for DownloadTaskFactory that wraps the FileOperationsManager provider in
 * DoubleCheck.lazy. Each get() builds a new Lazy, which calls the provider once, on its first
 * get(), and then reuses that result.
 */
package com.jallevo.abstraction.networking.tasks;

import com.jallevo.file.FileOperationsManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTaskFactory_Factory implements Factory<DownloadTaskFactory> {
  private final Provider<FileOperationsManager> fileOperationsManagerLazyProvider;

  public DownloadTaskFactory_Factory(Provider<FileOperationsManager> fileOperationsManagerLazyProvider) {
    assert fileOperationsManagerLazyProvider != null;
    this.fileOperationsManagerLazyProvider = fileOperationsManagerLazyProvider;
  }

  @Override
  public DownloadTaskFactory get() {
    return new DownloadTaskFactory(DoubleCheck.lazy(fileOperationsManagerLazyProvider));
  }

  public static Factory<DownloadTaskFactory> create(Provider<FileOperationsManager> fileOperationsManagerLazyProvider) {
    return new DownloadTaskFactory_Factory(fileOperationsManagerLazyProvider);
  }

  /** Proxies {@link DownloadTaskFactory#DownloadTaskFactory} */
  public static DownloadTaskFactory newDownloadTaskFactory(Lazy<FileOperationsManager> fileOperationsManagerLazy) {
    return new DownloadTaskFactory(fileOperationsManagerLazy);
  }
}
