/*
 * Builds DatabaseAccountStorage for dependency injection, keeping the providers for both
 * constructor arguments and resolving them on each get().
 */
package com.jallevo.account;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.DatabaseProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseAccountStorage_Factory implements Factory<DatabaseAccountStorage> {
  private final Provider<DatabaseProvider> databaseProvider;
  private final Provider<DBHelper> dbHelperProvider;

  public DatabaseAccountStorage_Factory(Provider<DatabaseProvider> databaseProvider,
      Provider<DBHelper> dbHelperProvider) {
    // These asserts only run when the JVM enables assertions.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public DatabaseAccountStorage get() {
    // The database provider is resolved immediately, while the DBHelper provider is handed over
    // unresolved so the storage can fetch it later.
    return new DatabaseAccountStorage(databaseProvider.get(), dbHelperProvider);
  }

  public static Factory<DatabaseAccountStorage> create(Provider<DatabaseProvider> databaseProvider,
      Provider<DBHelper> dbHelperProvider) {
    return new DatabaseAccountStorage_Factory(databaseProvider, dbHelperProvider);
  }

  /**
   * Builds an instance directly from already resolved arguments, bypassing the stored providers.
   */
  public static DatabaseAccountStorage newDatabaseAccountStorage(DatabaseProvider databaseProvider,
      Provider<DBHelper> dbHelperProvider) {
    return new DatabaseAccountStorage(databaseProvider, dbHelperProvider);
  }
}
