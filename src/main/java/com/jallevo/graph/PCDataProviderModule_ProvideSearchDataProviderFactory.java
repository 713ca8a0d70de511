/*
 * Produces a SearchDataProvider on each get() from three inputs pulled from providers: a Context,
 * a DBHelper and a general DBDataProvider, all passed to
 * PCDataProviderModule.provideSearchDataProvider. Nothing is cached here, so each direct get()
 * builds a new search provider and also calls get() on the DBDataProvider provider.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.navigation.DBDataProvider;
import com.jallevo.navigation.search.SearchDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCDataProviderModule_ProvideSearchDataProviderFactory
    implements Factory<SearchDataProvider> {
  private final PCDataProviderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DBHelper> dbHelperProvider;

  /**
   * Provider for the DBDataProvider binding; its get() runs each time a search provider is built.
   */
  private final Provider<DBDataProvider> dataProvider;

  public PCDataProviderModule_ProvideSearchDataProviderFactory(
      PCDataProviderModule module,
      Provider<Context> contextProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<DBDataProvider> dataProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public SearchDataProvider get() {
    // The inputs are fetched in declaration order (context, helper, then data provider) before the
    // module runs, and a null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSearchDataProvider(
            contextProvider.get(), dbHelperProvider.get(), dataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchDataProvider> create(
      PCDataProviderModule module,
      Provider<Context> contextProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<DBDataProvider> dataProvider) {
    return new PCDataProviderModule_ProvideSearchDataProviderFactory(
        module, contextProvider, dbHelperProvider, dataProvider);
  }
}
