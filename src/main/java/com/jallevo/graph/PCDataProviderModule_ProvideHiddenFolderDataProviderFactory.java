/*
 * Factory for HiddenFolderDataProvider, the only provider of its module that needs no Context.
 * Each get() asks the DBHelper provider for a helper and passes it to
 * provideHiddenFolderDataProvider.
 */
package com.jallevo.graph;

import com.jallevo.library.database.DBHelper;
import com.jallevo.navigation.HiddenFolderDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCDataProviderModule_ProvideHiddenFolderDataProviderFactory
    implements Factory<HiddenFolderDataProvider> {
  private final PCDataProviderModule module;

  private final Provider<DBHelper> dbHelperProvider;

  public PCDataProviderModule_ProvideHiddenFolderDataProviderFactory(
      PCDataProviderModule module, Provider<DBHelper> dbHelperProvider) {
    // With assertions disabled, a null module or provider is accepted here and fails only when
    // get() runs.
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public HiddenFolderDataProvider get() {
    // checkNotNull rejects a null module result with this message.
    return Preconditions.checkNotNull(
        module.provideHiddenFolderDataProvider(dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HiddenFolderDataProvider> create(
      PCDataProviderModule module, Provider<DBHelper> dbHelperProvider) {
    return new PCDataProviderModule_ProvideHiddenFolderDataProviderFactory(
        module, dbHelperProvider);
  }
}
