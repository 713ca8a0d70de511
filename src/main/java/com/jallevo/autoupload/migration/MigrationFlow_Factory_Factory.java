/*
 * Supplies MigrationFlow.Factory instances for dependency injection from five providers. The
 * constructor stores the providers and asserts each is non-null when assertions are enabled, and
 * create is a static shortcut to that constructor.
 */
package com.jallevo.autoupload.migration;

import android.content.Context;

import com.jallevo.autoupload.AutoUploadApi;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.database.PCDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationFlow_Factory_Factory implements Factory<MigrationFlow.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<PCDatabase> databaseProvider;

  private final Provider<AutoUploadApi> apiProvider;

  private final Provider<AutoUploadMigrationState> autoUploadMigrationStateProvider;

  private final Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider;

  public MigrationFlow_Factory_Factory(Provider<Context> appContextProvider, Provider<PCDatabase> databaseProvider, Provider<AutoUploadApi> apiProvider, Provider<AutoUploadMigrationState> autoUploadMigrationStateProvider, Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider) {  
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert autoUploadMigrationStateProvider != null;
    this.autoUploadMigrationStateProvider = autoUploadMigrationStateProvider;
    assert autoUploadFolderStoreProvider != null;
    this.autoUploadFolderStoreProvider = autoUploadFolderStoreProvider;
  }

  @Override
  public MigrationFlow.Factory get() {  
    // Each get() resolves all five providers and builds a new MigrationFlow.Factory, so whether
    // two calls share a context, database, api, state or store depends on how those providers are
    // scoped. Arguments follow the MigrationFlow.Factory constructor order.
    return new MigrationFlow.Factory(appContextProvider.get(), databaseProvider.get(), apiProvider.get(), autoUploadMigrationStateProvider.get(), autoUploadFolderStoreProvider.get());
  }

  public static Factory<MigrationFlow.Factory> create(Provider<Context> appContextProvider, Provider<PCDatabase> databaseProvider, Provider<AutoUploadApi> apiProvider, Provider<AutoUploadMigrationState> autoUploadMigrationStateProvider, Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider) {  
      return new MigrationFlow_Factory_Factory(appContextProvider, databaseProvider, apiProvider, autoUploadMigrationStateProvider, autoUploadFolderStoreProvider);
  }
}
