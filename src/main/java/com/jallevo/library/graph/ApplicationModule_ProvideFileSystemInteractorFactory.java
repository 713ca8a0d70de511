/*
 * Dagger Factory for FileSystemInteractor. Each get calls the module and rejects a null result
 * with a NullPointerException carrying the given message. The factory stores only the module, so
 * it holds no interactor of its own. The static proxy calls the module method with no null check.
 */
package com.jallevo.library.graph;

import com.jallevo.library.utils.FileSystemInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFileSystemInteractorFactory implements Factory<FileSystemInteractor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFileSystemInteractorFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FileSystemInteractor get() {  
    return Preconditions.checkNotNull(
        module.provideFileSystemInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileSystemInteractor> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideFileSystemInteractorFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideFileSystemInteractor()}. */
  public static FileSystemInteractor proxyProvideFileSystemInteractor(ApplicationModule instance) {  
    return instance.provideFileSystemInteractor();
  }
}
