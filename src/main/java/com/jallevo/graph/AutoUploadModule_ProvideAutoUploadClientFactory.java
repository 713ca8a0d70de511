/*
 * Builds the AutoUploadClient for Dagger from ten dependencies, each pulled from its own provider
 * and handed to AutoUploadModule.provideAutoUploadClient. Callers get the factory through create,
 * which passes the module and providers to the constructor. Each later get() resolves every
 * provider again and passes the results in a fixed order. That order must match the module
 * method's parameter list. The factory keeps no instance of its own, so each get() asks the module
 * for a client again.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.AutoUploadApi;
import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.fileobserver.FileObserver;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.library.UserSettings;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.utils.deviceid.DeviceIdGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideAutoUploadClientFactory implements Factory<AutoUploadClient> {
  /**
   * The module whose provideAutoUploadClient method does the actual construction; the factory only
   * collects its arguments.
   */
  private final AutoUploadModule module;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbProvider;

  private final Provider<PCApiConnector> apiConnectorProvider;

  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;

  private final Provider<DeviceIdGenerator> deviceIdGeneratorProvider;

  private final Provider<FileObserver> fileObserverProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider;

  private final Provider<AutoUploadApi> autoUploadApiProvider;

  private final Provider<AutoUploadMigrationState> migrationStateProvider;

  /**
   * Every argument must be non-null, but the assert checks run only when the JVM has assertions
   * enabled. Without them, a null module or provider is stored and fails later, as a
   * NullPointerException on the first get().
   */
  public AutoUploadModule_ProvideAutoUploadClientFactory(AutoUploadModule module, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbProvider, Provider<PCApiConnector> apiConnectorProvider, Provider<BackgroundTasksManager2> backgroundTasksManagerProvider, Provider<DeviceIdGenerator> deviceIdGeneratorProvider, Provider<FileObserver> fileObserverProvider, Provider<UserSettings> userSettingsProvider, Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider, Provider<AutoUploadApi> autoUploadApiProvider, Provider<AutoUploadMigrationState> migrationStateProvider) {
    assert module != null;
    this.module = module;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbProvider != null;
    this.dbProvider = dbProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
    assert deviceIdGeneratorProvider != null;
    this.deviceIdGeneratorProvider = deviceIdGeneratorProvider;
    assert fileObserverProvider != null;
    this.fileObserverProvider = fileObserverProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert autoUploadFolderStoreProvider != null;
    this.autoUploadFolderStoreProvider = autoUploadFolderStoreProvider;
    assert autoUploadApiProvider != null;
    this.autoUploadApiProvider = autoUploadApiProvider;
    assert migrationStateProvider != null;
    this.migrationStateProvider = migrationStateProvider;
  }

  @Override
  public AutoUploadClient get() {
    return Preconditions.checkNotNull(
        module.provideAutoUploadClient(eventDriverProvider.get(), dbProvider.get(), apiConnectorProvider.get(), backgroundTasksManagerProvider.get(), deviceIdGeneratorProvider.get(), fileObserverProvider.get(), userSettingsProvider.get(), autoUploadFolderStoreProvider.get(), autoUploadApiProvider.get(), migrationStateProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point whose parameters match the constructor one for one. The result is typed as
   * Factory<AutoUploadClient>, so callers see only the interface.
   */
  public static Factory<AutoUploadClient> create(AutoUploadModule module, Provider<EventDriver> eventDriverProvider, Provider<DBHelper> dbProvider, Provider<PCApiConnector> apiConnectorProvider, Provider<BackgroundTasksManager2> backgroundTasksManagerProvider, Provider<DeviceIdGenerator> deviceIdGeneratorProvider, Provider<FileObserver> fileObserverProvider, Provider<UserSettings> userSettingsProvider, Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider, Provider<AutoUploadApi> autoUploadApiProvider, Provider<AutoUploadMigrationState> migrationStateProvider) {  
      return new AutoUploadModule_ProvideAutoUploadClientFactory(module, eventDriverProvider, dbProvider, apiConnectorProvider, backgroundTasksManagerProvider, deviceIdGeneratorProvider, fileObserverProvider, userSettingsProvider, autoUploadFolderStoreProvider, autoUploadApiProvider, migrationStateProvider);
  }
}
