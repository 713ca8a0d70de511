/*
 * Adapts AutoUploadModule.provideAutoUploadCache to a Dagger Factory. get() obtains a
 * DataBaseAutoUploadCache from its provider and hands it to the module, which returns it as an
 * AutoUploadCache. It then checks that the result is not null.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.cache.AutoUploadCache;
import com.jallevo.autoupload.cache.DataBaseAutoUploadCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideAutoUploadCacheFactory
    implements Factory<AutoUploadCache> {
  private final AutoUploadModule module;

  private final Provider<DataBaseAutoUploadCache> databaseCacheProvider;

  public AutoUploadModule_ProvideAutoUploadCacheFactory(
      AutoUploadModule module, Provider<DataBaseAutoUploadCache> databaseCacheProvider) {
    // Asserts check the arguments only when assertions are enabled. Otherwise, a null provider
    // surfaces as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert databaseCacheProvider != null;
    this.databaseCacheProvider = databaseCacheProvider;
  }

  @Override
  public AutoUploadCache get() {
    // The module returns its argument unchanged, so a null from the database cache provider would
    // trip checkNotNull here.
    return Preconditions.checkNotNull(
        module.provideAutoUploadCache(databaseCacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoUploadCache> create(
      AutoUploadModule module, Provider<DataBaseAutoUploadCache> databaseCacheProvider) {
    return new AutoUploadModule_ProvideAutoUploadCacheFactory(module, databaseCacheProvider);
  }
}
