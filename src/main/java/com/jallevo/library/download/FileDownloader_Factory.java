package com.jallevo.library.download;

import android.content.Context;

import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.utils.FileSystemInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that creates a new FileDownloader on each get() call. Keeping a single instance
 * has to be handled by the component, not here.
 */
public final class FileDownloader_Factory implements Factory<FileDownloader> {
  private final Provider<Context> contextProvider;
  /**
   * Passed through unresolved, so the token is read only when a download begins.
   */
  private final Provider<String> tokenProvider;
  private final Provider<CryptoManager> cryptoManagerProvider;
  private final Provider<FileSystemInteractor> fileSystemInteractorProvider;

  public FileDownloader_Factory(
      Provider<Context> contextProvider,
      Provider<String> tokenProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<FileSystemInteractor> fileSystemInteractorProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
    assert fileSystemInteractorProvider != null;
    this.fileSystemInteractorProvider = fileSystemInteractorProvider;
  }

  @Override
  public FileDownloader get() {
    // Context, CryptoManager and FileSystemInteractor are resolved on each call; the token
    // provider is passed on as is.
    return new FileDownloader(
        contextProvider.get(),
        tokenProvider,
        cryptoManagerProvider.get(),
        fileSystemInteractorProvider.get());
  }

  public static Factory<FileDownloader> create(
      Provider<Context> contextProvider,
      Provider<String> tokenProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<FileSystemInteractor> fileSystemInteractorProvider) {
    return new FileDownloader_Factory(
        contextProvider, tokenProvider, cryptoManagerProvider, fileSystemInteractorProvider);
  }
}
