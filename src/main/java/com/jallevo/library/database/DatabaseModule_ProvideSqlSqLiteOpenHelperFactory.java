/*
 * Dagger factory for the SQLiteOpenHelper binding. Each get asks its provider for a DBHelper,
 * passes it to DatabaseModule.provideSqlSqLiteOpenHelper and returns the helper that
 * DefaultDatabaseProvider later opens databases through.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSqlSqLiteOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final DatabaseModule module;

  private final Provider<DBHelper> dbHelperProvider;

  public DatabaseModule_ProvideSqlSqLiteOpenHelperFactory(
      DatabaseModule module, Provider<DBHelper> dbHelperProvider) {
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    // The DBHelper is resolved first. A null from the module method throws NullPointerException
    // with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideSqlSqLiteOpenHelper(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SQLiteOpenHelper> create(
      DatabaseModule module, Provider<DBHelper> dbHelperProvider) {
    return new DatabaseModule_ProvideSqlSqLiteOpenHelperFactory(module, dbHelperProvider);
  }
}
