/*
 * Dagger factory that builds an AutoUploadFolderProvider from eight providers, one per constructor
 * argument, passed in the order the constructor declares them. Each get call constructs a new
 * provider object and asks every provider for a value again.
 */
package com.jallevo.autoupload;

import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.autoupload.migration.MigrationFlow;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadFolderProvider_Factory implements Factory<AutoUploadFolderProvider> {
  private final Provider<PCDatabase> dB_linkProvider;

  private final Provider<AutoUploadMigrationState> migrationStateProvider;

  private final Provider<AutoUploadApi> autoUploadApiProvider;

  private final Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider;

  /**
   * Two String providers are held, deviceIdProvider and deviceNameProvider; they are told apart
   * only by position, so swapping them would pass the name as the id with no type error.
   */
  private final Provider<String> deviceIdProvider;

  private final Provider<MigrationFlow.Factory> migrationFlowFactoryProvider;

  private final Provider<String> deviceNameProvider;

  /**
   * The field shares its name with the constructor parameter, so the assignment needs this. to
   * reach the field.
   */
  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  /**
   * The asserts catch a null provider only when Java assertions are enabled; otherwise the null
   * surfaces as a NullPointerException in get.
   */
  public AutoUploadFolderProvider_Factory(
      Provider<PCDatabase> dB_linkProvider,
      Provider<AutoUploadMigrationState> migrationStateProvider,
      Provider<AutoUploadApi> autoUploadApiProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider,
      Provider<String> deviceIdProvider,
      Provider<MigrationFlow.Factory> migrationFlowFactoryProvider,
      Provider<String> deviceNameProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    assert dB_linkProvider != null;
    this.dB_linkProvider = dB_linkProvider;
    assert migrationStateProvider != null;
    this.migrationStateProvider = migrationStateProvider;
    assert autoUploadApiProvider != null;
    this.autoUploadApiProvider = autoUploadApiProvider;
    assert autoUploadFolderStoreProvider != null;
    this.autoUploadFolderStoreProvider = autoUploadFolderStoreProvider;
    assert deviceIdProvider != null;
    this.deviceIdProvider = deviceIdProvider;
    assert migrationFlowFactoryProvider != null;
    this.migrationFlowFactoryProvider = migrationFlowFactoryProvider;
    assert deviceNameProvider != null;
    this.deviceNameProvider = deviceNameProvider;
    assert subscriptionStreamsProvider != null;
    this.subscriptionStreamsProvider = subscriptionStreamsProvider;
  }

  @Override
  public AutoUploadFolderProvider get() {
    // The argument order must match the AutoUploadFolderProvider constructor, where deviceId comes
    // fifth and deviceName seventh; nothing but this order keeps the two strings apart.
    return new AutoUploadFolderProvider(
        dB_linkProvider.get(),
        migrationStateProvider.get(),
        autoUploadApiProvider.get(),
        autoUploadFolderStoreProvider.get(),
        deviceIdProvider.get(),
        migrationFlowFactoryProvider.get(),
        deviceNameProvider.get(),
        subscriptionStreamsProvider.get());
  }

  /**
   * Builds a factory from the given providers without calling them, so none are resolved until
   * get.
   */
  public static Factory<AutoUploadFolderProvider> create(
      Provider<PCDatabase> dB_linkProvider,
      Provider<AutoUploadMigrationState> migrationStateProvider,
      Provider<AutoUploadApi> autoUploadApiProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider,
      Provider<String> deviceIdProvider,
      Provider<MigrationFlow.Factory> migrationFlowFactoryProvider,
      Provider<String> deviceNameProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    return new AutoUploadFolderProvider_Factory(
        dB_linkProvider,
        migrationStateProvider,
        autoUploadApiProvider,
        autoUploadFolderStoreProvider,
        deviceIdProvider,
        migrationFlowFactoryProvider,
        deviceNameProvider,
        subscriptionStreamsProvider);
  }
}
