/*
 * Dagger factory that builds a new DefaultDatabaseProvider on each get. It wraps whatever
 * SQLiteOpenHelper its provider returns at that moment.
 */
package com.jallevo.library.database;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultDatabaseProvider_Factory implements Factory<DefaultDatabaseProvider> {
  private final Provider<SQLiteOpenHelper> helperProvider;

  public DefaultDatabaseProvider_Factory(Provider<SQLiteOpenHelper> helperProvider) {
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public DefaultDatabaseProvider get() {
    // The helper is taken from the provider when the DefaultDatabaseProvider is created, not each
    // time getDatabase is called later.
    return new DefaultDatabaseProvider(helperProvider.get());
  }

  public static Factory<DefaultDatabaseProvider> create(Provider<SQLiteOpenHelper> helperProvider) {
    return new DefaultDatabaseProvider_Factory(helperProvider);
  }
}
