/*
 * Builds a CategoryDbDataProvider on every get() by fetching a Context and a DBHelper from its
 * providers and handing them to PCDataProviderModule.provideCategoryDbDataProvider. The factory
 * keeps no instance, so any reuse of the result depends on a caching provider wrapped around it.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.library.database.DBHelper;
import com.jallevo.navigation.categories.CategoryDbDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCDataProviderModule_ProvideCategoryDbDataProviderFactory
    implements Factory<CategoryDbDataProvider> {
  private final PCDataProviderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DBHelper> dbHelperProvider;

  public PCDataProviderModule_ProvideCategoryDbDataProviderFactory(
      PCDataProviderModule module,
      Provider<Context> contextProvider,
      Provider<DBHelper> dbHelperProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument shows up
    // later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public CategoryDbDataProvider get() {
    // A null from the module becomes a NullPointerException carrying this message instead of
    // reaching dependents.
    return Preconditions.checkNotNull(
        module.provideCategoryDbDataProvider(contextProvider.get(), dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategoryDbDataProvider> create(
      PCDataProviderModule module,
      Provider<Context> contextProvider,
      Provider<DBHelper> dbHelperProvider) {
    return new PCDataProviderModule_ProvideCategoryDbDataProviderFactory(
        module, contextProvider, dbHelperProvider);
  }
}
