/*
 * Dagger factory that takes a RealFileOperationsManager from its provider and passes it to
 * FileOperationsModule.provideManager, rejecting a null result.
 */
package com.jallevo.file;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileOperationsModule_ProvideManagerFactory implements Factory<FileOperationsManager> {
  private final FileOperationsModule module;
  private final Provider<RealFileOperationsManager> implProvider;

  public FileOperationsModule_ProvideManagerFactory(FileOperationsModule module,
      Provider<RealFileOperationsManager> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public FileOperationsManager get() {
    // implProvider.get() runs first, so each get() asks the provider for an instance before
    // provideManager returns it.
    return Preconditions.checkNotNull(
        module.provideManager(implProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileOperationsManager> create(FileOperationsModule module,
      Provider<RealFileOperationsManager> implProvider) {
    return new FileOperationsModule_ProvideManagerFactory(module, implProvider);
  }

  /** Proxies {@link FileOperationsModule#provideManager(RealFileOperationsManager)}. */
  public static FileOperationsManager proxyProvideManager(FileOperationsModule instance, Object impl) {
    // The parameter is typed Object, so passing anything other than a RealFileOperationsManager
    // throws a ClassCastException here.
    return instance.provideManager((RealFileOperationsManager) impl);
  }
}
