/*
 * Builds RealFileOperationsManager for Dagger. The API, task manager and crypto manager providers
 * are wrapped with DoubleCheck.lazy, so each is resolved once on first use, while the loader is
 * taken from its provider as soon as get runs.
 */
package com.jallevo.file;

import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.networking.task.BackgroundTasksManager2;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealFileOperationsManager_Factory
    implements Factory<RealFileOperationsManager> {
  private final Provider<FileActionsApi> apiProvider;

  private final Provider<BackgroundTasksManager2> tasksManager2Provider;

  private final Provider<CryptoManager> cryptoManagerProvider;

  private final Provider<CloudEntryLoader> loaderProvider;

  public RealFileOperationsManager_Factory(Provider<FileActionsApi> apiProvider,
      Provider<BackgroundTasksManager2> tasksManager2Provider,
      Provider<CryptoManager> cryptoManagerProvider, Provider<CloudEntryLoader> loaderProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, when it is used.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert tasksManager2Provider != null;
    this.tasksManager2Provider = tasksManager2Provider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
    assert loaderProvider != null;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public RealFileOperationsManager get() {
    // Each call makes new Lazy wrappers, so each manager resolves its own lazies once.
    return new RealFileOperationsManager(DoubleCheck.lazy(apiProvider), DoubleCheck.lazy(tasksManager2Provider), DoubleCheck.lazy(cryptoManagerProvider), loaderProvider.get());
  }

  public static Factory<RealFileOperationsManager> create(
      Provider<FileActionsApi> apiProvider, Provider<BackgroundTasksManager2> tasksManager2Provider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<CloudEntryLoader> loaderProvider) {
    return new RealFileOperationsManager_Factory(apiProvider, tasksManager2Provider, cryptoManagerProvider, loaderProvider);
  }

  public static RealFileOperationsManager newRealFileOperationsManager(
      Lazy<FileActionsApi> apiProvider, Lazy<BackgroundTasksManager2> tasksManager2Provider,
      Lazy<CryptoManager> cryptoManager, Object loader) {
    // The loader arrives as Object and is cast, so an argument that is not a CloudEntryLoader
    // fails here with ClassCastException.
    return new RealFileOperationsManager(apiProvider, tasksManager2Provider, cryptoManager, (CloudEntryLoader) loader);
  }
}
