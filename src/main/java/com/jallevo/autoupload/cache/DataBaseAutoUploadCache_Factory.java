/*
 * Dagger factory that builds a new DataBaseAutoUploadCache on every get, taking the
 * DatabaseProvider from its Provider at that moment.
 */
package com.jallevo.autoupload.cache;

import com.jallevo.library.database.DatabaseProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataBaseAutoUploadCache_Factory implements Factory<DataBaseAutoUploadCache> {
  private final Provider<DatabaseProvider> databaseProvider;

  public DataBaseAutoUploadCache_Factory(Provider<DatabaseProvider> databaseProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider fails later, in
    // get.
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DataBaseAutoUploadCache get() {  
    return new DataBaseAutoUploadCache(databaseProvider.get());
  }

  public static Factory<DataBaseAutoUploadCache> create(Provider<DatabaseProvider> databaseProvider) {    return new DataBaseAutoUploadCache_Factory(databaseProvider);
  }
}
