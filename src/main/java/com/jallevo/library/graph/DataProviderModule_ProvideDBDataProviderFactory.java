/*
 * Dagger factory that builds a DBDataProvider by pulling a DBHelper from its provider and calling
 * provideDBDataProvider on the module, once for each get call, with no caching of its own.
 */
package com.jallevo.library.graph;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.navigation.DBDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataProviderModule_ProvideDBDataProviderFactory
    implements Factory<DBDataProvider> {
  private final DataProviderModule module;

  private final Provider<DBHelper> dbHelperProvider;

  public DataProviderModule_ProvideDBDataProviderFactory(
      DataProviderModule module, Provider<DBHelper> dbHelperProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public DBDataProvider get() {
    // A null from the module becomes a NullPointerException carrying this message rather than a
    // null dependency.
    return Preconditions.checkNotNull(
        module.provideDBDataProvider(dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DBDataProvider> create(
      DataProviderModule module, Provider<DBHelper> dbHelperProvider) {
    return new DataProviderModule_ProvideDBDataProviderFactory(module, dbHelperProvider);
  }
}
