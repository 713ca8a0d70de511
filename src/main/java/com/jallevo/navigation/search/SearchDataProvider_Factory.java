/*
 * Creates a new SearchDataProvider on every get, resolving the context, DBHelper and
 * DBDataProvider providers at that moment; no instance is cached here.
 */
package com.jallevo.navigation.search;

import android.content.Context;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.navigation.DBDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchDataProvider_Factory implements Factory<SearchDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<DBDataProvider> dataProvider;

  public SearchDataProvider_Factory(Provider<Context> contextProvider,
      Provider<DBHelper> dbHelperProvider, Provider<DBDataProvider> dataProvider) {
    // These asserts reject a null provider only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public SearchDataProvider get() {
    // Arguments follow the constructor order: context, DBHelper, DBDataProvider.
    return new SearchDataProvider(contextProvider.get(), dbHelperProvider.get(), dataProvider.get());
  }

  public static Factory<SearchDataProvider> create(Provider<Context> contextProvider,
      Provider<DBHelper> dbHelperProvider, Provider<DBDataProvider> dataProvider) {
    return new SearchDataProvider_Factory(contextProvider, dbHelperProvider, dataProvider);
  }
}
