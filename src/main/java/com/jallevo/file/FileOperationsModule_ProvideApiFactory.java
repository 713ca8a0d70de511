/*
 * Dagger factory that produces FileActionsApi by delegating to FileOperationsModule.provideApi and
 * rejecting a null result.
 */
package com.jallevo.file;

import com.jallevo.networking.api.ApiComposer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileOperationsModule_ProvideApiFactory implements Factory<FileActionsApi> {
  private final FileOperationsModule module;
  private final Provider<ApiComposer> composerProvider;

  public FileOperationsModule_ProvideApiFactory(FileOperationsModule module,
      Provider<ApiComposer> composerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument surfaces
    // later, as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert composerProvider != null;
    this.composerProvider = composerProvider;
  }

  @Override
  public FileActionsApi get() {
    // Calls provideApi on every get(), because this factory caches nothing itself. A null result
    // throws a NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideApi(composerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileActionsApi> create(FileOperationsModule module,
      Provider<ApiComposer> composerProvider) {
    return new FileOperationsModule_ProvideApiFactory(module, composerProvider);
  }

  /** Proxies {@link FileOperationsModule#provideApi(Provider)}. */
  public static FileActionsApi proxyProvideApi(FileOperationsModule instance, Provider<ApiComposer> composer) {
    // Calls the module directly, without the null check that get() applies.
    return instance.provideApi(composer);
  }
}
