/*
 * Supplies UploadTaskFactory instances through the Dagger Factory interface. Each get() builds a
 * new UploadTaskFactory. The crypto, token and Context providers are handed over unresolved so
 * they can still be read per task. The database and conflict detector are resolved at that moment.
 */
package com.jallevo.library.networking.task.upload;

import android.content.Context;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.database.PCDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadTaskFactory_Factory implements Factory<UploadTaskFactory> {
  private final Provider<Crypto> cryptoProvider;

  private final Provider<String> tokenProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PCDatabase> databaseProvider;

  private final Provider<CryptoUploadTask.ConflictDetector> conflictDetectorProvider;

  public UploadTaskFactory_Factory(
      Provider<Crypto> cryptoProvider,
      Provider<String> tokenProvider,
      Provider<Context> contextProvider,
      Provider<PCDatabase> databaseProvider,
      Provider<CryptoUploadTask.ConflictDetector> conflictDetectorProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored as
    // given.
    assert cryptoProvider != null;
    this.cryptoProvider = cryptoProvider;
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert conflictDetectorProvider != null;
    this.conflictDetectorProvider = conflictDetectorProvider;
  }

  @Override
  public UploadTaskFactory get() {
    return new UploadTaskFactory(
        cryptoProvider,
        tokenProvider,
        contextProvider,
        databaseProvider.get(),
        conflictDetectorProvider.get());
  }

  /**
   * Same as the constructor, with no caching, so each get() on the returned factory still builds a
   * new UploadTaskFactory.
   */
  public static Factory<UploadTaskFactory> create(
      Provider<Crypto> cryptoProvider,
      Provider<String> tokenProvider,
      Provider<Context> contextProvider,
      Provider<PCDatabase> databaseProvider,
      Provider<CryptoUploadTask.ConflictDetector> conflictDetectorProvider) {
    return new UploadTaskFactory_Factory(
        cryptoProvider, tokenProvider, contextProvider, databaseProvider, conflictDetectorProvider);
  }
}
