/*
 * Fills the injected fields of a MainActivity from dagger Providers. The constructor and create
 * store one Provider per field, checking each for null when assertions are enabled. injectMembers
 * first injects the base activity's error listener, then assigns MainActivity's own fields. The
 * static inject methods each set one field from a given Provider.
 */
package com.jallevo.appnavigation;

import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.media.MediaSizeBroadcastReceiver;
import com.jallevo.autoupload.migration.AutoUploadMigrationState;
import com.jallevo.deeplinks.DeepLinkDestinationHolder;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * All seven Providers are final and set once in the constructor, so one injector can inject any
 * number of MainActivity instances.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ErrorListener> errorListenerProvider;
  private final Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider;
  private final Provider<DeepLinkDestinationHolder> deepLinkDestinationHolderProvider;
  private final Provider<AutoUploadClient> autoUploadClientProvider;
  private final Provider<UserSettings> userSettingsProvider;
  private final Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider;
  private final Provider<AutoUploadMigrationState> migrationStateProvider;

  /**
   * Parameter order must match create and the field list; swapping two Providers of different
   * types would not compile, but the checks here only reject null.
   */
  public MainActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider,
      Provider<DeepLinkDestinationHolder> deepLinkDestinationHolderProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider,
      Provider<AutoUploadMigrationState> migrationStateProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null Provider is stored
    // and fails later, at injectMembers.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert navigationDrawerFragmentProvider != null;
    this.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
    assert deepLinkDestinationHolderProvider != null;
    this.deepLinkDestinationHolderProvider = deepLinkDestinationHolderProvider;
    assert autoUploadClientProvider != null;
    this.autoUploadClientProvider = autoUploadClientProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert mediaSizeBroadcastReceiverProvider != null;
    this.mediaSizeBroadcastReceiverProvider = mediaSizeBroadcastReceiverProvider;
    assert migrationStateProvider != null;
    this.migrationStateProvider = migrationStateProvider;
  }

  /**
   * Static factory taking the same seven Providers in the same order as the constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider,
      Provider<DeepLinkDestinationHolder> deepLinkDestinationHolderProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider,
      Provider<AutoUploadMigrationState> migrationStateProvider) {
    return new MainActivity_MembersInjector(
        errorListenerProvider,
        navigationDrawerFragmentProvider,
        deepLinkDestinationHolderProvider,
        autoUploadClientProvider,
        userSettingsProvider,
        mediaSizeBroadcastReceiverProvider,
        migrationStateProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected up front, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited error listener is injected first, through the base activity's own injector.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    // The drawer fragment Provider itself is stored, not an instance. NavigationDrawerActivity
    // calls get() only when no drawer fragment is found, so a fragment is built only when needed.
    instance.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
    // The remaining fields are resolved once each, at injection time, by calling get().
    instance.deepLinkDestinationHolder = deepLinkDestinationHolderProvider.get();
    instance.autoUploadClient = autoUploadClientProvider.get();
    instance.userSettings = userSettingsProvider.get();
    instance.mediaSizeBroadcastReceiver = mediaSizeBroadcastReceiverProvider.get();
    instance.migrationState = migrationStateProvider.get();
  }

  /**
   * Sets just this one field; the other fields are left as they are.
   */
  public static void injectDeepLinkDestinationHolder(
      MainActivity instance, Provider<DeepLinkDestinationHolder> deepLinkDestinationHolderProvider) {
    instance.deepLinkDestinationHolder = deepLinkDestinationHolderProvider.get();
  }

  public static void injectAutoUploadClient(
      MainActivity instance, Provider<AutoUploadClient> autoUploadClientProvider) {
    instance.autoUploadClient = autoUploadClientProvider.get();
  }

  public static void injectUserSettings(
      MainActivity instance, Provider<UserSettings> userSettingsProvider) {
    instance.userSettings = userSettingsProvider.get();
  }

  public static void injectMediaSizeBroadcastReceiver(
      MainActivity instance,
      Provider<MediaSizeBroadcastReceiver> mediaSizeBroadcastReceiverProvider) {
    instance.mediaSizeBroadcastReceiver = mediaSizeBroadcastReceiverProvider.get();
  }

  public static void injectMigrationState(
      MainActivity instance, Provider<AutoUploadMigrationState> migrationStateProvider) {
    instance.migrationState = migrationStateProvider.get();
  }
}
