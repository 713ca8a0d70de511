/*
 * Dagger factory that, on each get, pulls a DatabaseProvider and a DBHelper from their providers
 * and builds a new FileDataSetLoader. No loader instance is reused between calls; sharing of the
 * injected objects depends only on how those providers are bound.
 */
package com.jallevo.library.database;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileDataSetLoader_Factory implements Factory<FileDataSetLoader> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<DBHelper> helperProvider;

  public FileDataSetLoader_Factory(
      Provider<DatabaseProvider> databaseProvider, Provider<DBHelper> helperProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public FileDataSetLoader get() {
    // The argument order must follow the FileDataSetLoader constructor: database provider first,
    // then the helper.
    return new FileDataSetLoader(databaseProvider.get(), helperProvider.get());
  }

  public static Factory<FileDataSetLoader> create(
      Provider<DatabaseProvider> databaseProvider, Provider<DBHelper> helperProvider) {
    return new FileDataSetLoader_Factory(databaseProvider, helperProvider);
  }
}
