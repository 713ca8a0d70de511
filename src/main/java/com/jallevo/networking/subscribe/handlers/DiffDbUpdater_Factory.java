/*
 * Creates DiffDbUpdater instances from three providers: the DBHelper that writes diffs into the
 * local database, the FileSystemInteractor that removes local copies of deleted files, and the
 * SubscriptionIdStore that records the last applied diff event id.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiffDbUpdater_Factory implements Factory<DiffDbUpdater> {
  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<FileSystemInteractor> fileSystemInteractorProvider;

  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;

  public DiffDbUpdater_Factory(
      Provider<DBHelper> dbHelperProvider,
      Provider<FileSystemInteractor> fileSystemInteractorProvider,
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {
    // These asserts run only with JVM assertions enabled; without them a null provider surfaces as
    // NullPointerException on the first get().
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert fileSystemInteractorProvider != null;
    this.fileSystemInteractorProvider = fileSystemInteractorProvider;
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
  }

  @Override
  public DiffDbUpdater get() {
    // Each call pulls all three dependencies again and returns a new updater; state is shared only
    // if the providers themselves return shared objects.
    return new DiffDbUpdater(
        dbHelperProvider.get(), fileSystemInteractorProvider.get(), subscriptionIdStoreProvider.get());
  }

  public static Factory<DiffDbUpdater> create(
      Provider<DBHelper> dbHelperProvider,
      Provider<FileSystemInteractor> fileSystemInteractorProvider,
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {
    return new DiffDbUpdater_Factory(
        dbHelperProvider, fileSystemInteractorProvider, subscriptionIdStoreProvider);
  }

  /** Proxies {@link DiffDbUpdater#DiffDbUpdater}. */
  public static DiffDbUpdater newDiffDbUpdater(
      DBHelper dbHelper,
      FileSystemInteractor fileSystemInteractor,
      SubscriptionIdStore subscriptionIdStore) {
    // Direct constructor access for callers with already resolved dependencies.
    return new DiffDbUpdater(dbHelper, fileSystemInteractor, subscriptionIdStore);
  }
}
