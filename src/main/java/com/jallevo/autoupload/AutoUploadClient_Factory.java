/*
 * Dagger factory that constructs AutoUploadClient from sixteen providers and then runs its members
 * injector on the new object. The constructor only stores the providers. Every get call asks each
 * provider for a value, passes the values positionally to the client's constructor and injects
 * fields afterwards. No client is kept here, so reuse of one client depends on how the binding is
 * scoped.
 */
package com.jallevo.autoupload;

import android.content.Context;

import com.jallevo.autoupload.cache.AutoUploadCache;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.autoupload.media.MediaScanner;
import com.jallevo.autoupload.media.MediaScanningNotifier;
import com.jallevo.autoupload.uploadedfilesidentification.TargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.UploadedFileDetector;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory so the component can ask it for AutoUploadClient instances through
 * get.
 */
public final class AutoUploadClient_Factory implements Factory<AutoUploadClient> {
  /**
   * Runs after the constructor returns, so fields it injects are still unset while the client's
   * constructor body executes.
   */
  private final MembersInjector<AutoUploadClient> autoUploadClientMembersInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<PCApiConnector> apiConnectorProvider;

  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;

  /**
   * Bound as a plain String, and the only String dependency among the sixteen, so its type alone
   * picks it out in this factory.
   */
  private final Provider<String> deviceIdProvider;

  private final Provider<MediaScanner> mediaScannerProvider;

  /**
   * Holds a provider of TargetProvider, so get returns the TargetProvider object itself rather
   * than a target.
   */
  private final Provider<TargetProvider> targetProvider;

  private final Provider<AutoUploadCache> autoUploadCacheProvider;

  private final Provider<UploadedFileDetector> uploadedFileDetectorProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider;

  /**
   * Holds a provider of AutoUploadFolderProvider; get returns that provider object, not a folder.
   */
  private final Provider<AutoUploadFolderProvider> autoUploadFolderProvider;

  private final Provider<MediaScanningNotifier> notifierProvider;

  private final Provider<NetworkStateObserver> networkStateObserverProvider;

  private final Provider<SubscriptionStreamsProvider> streamProvider;

  /**
   * Parameter order matches the field list and the create method; the two must stay in step when a
   * dependency is added or removed.
   */
  public AutoUploadClient_Factory(
      MembersInjector<AutoUploadClient> autoUploadClientMembersInjector,
      Provider<Context> applicationContextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider,
      Provider<String> deviceIdProvider,
      Provider<MediaScanner> mediaScannerProvider,
      Provider<TargetProvider> targetProvider,
      Provider<AutoUploadCache> autoUploadCacheProvider,
      Provider<UploadedFileDetector> uploadedFileDetectorProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider,
      Provider<AutoUploadFolderProvider> autoUploadFolderProvider,
      Provider<MediaScanningNotifier> notifierProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<SubscriptionStreamsProvider> streamProvider) {
    // Each assert runs only when assertions are enabled; otherwise a null provider is stored as is
    // and first used in get.
    assert autoUploadClientMembersInjector != null;
    this.autoUploadClientMembersInjector = autoUploadClientMembersInjector;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
    assert deviceIdProvider != null;
    this.deviceIdProvider = deviceIdProvider;
    assert mediaScannerProvider != null;
    this.mediaScannerProvider = mediaScannerProvider;
    assert targetProvider != null;
    this.targetProvider = targetProvider;
    assert autoUploadCacheProvider != null;
    this.autoUploadCacheProvider = autoUploadCacheProvider;
    assert uploadedFileDetectorProvider != null;
    this.uploadedFileDetectorProvider = uploadedFileDetectorProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert autoUploadFolderStoreProvider != null;
    this.autoUploadFolderStoreProvider = autoUploadFolderStoreProvider;
    assert autoUploadFolderProvider != null;
    this.autoUploadFolderProvider = autoUploadFolderProvider;
    assert notifierProvider != null;
    this.notifierProvider = notifierProvider;
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
    assert streamProvider != null;
    this.streamProvider = streamProvider;
  }

  /**
   * Calls every provider once per invocation, in the order of the constructor's parameters, so
   * providers with side effects run in that order each time.
   */
  @Override
  public AutoUploadClient get() {
    // injectMembers hands the instance to the injector and returns that same instance, so callers
    // receive the client only after field injection finishes.
    return MembersInjectors.injectMembers(
        autoUploadClientMembersInjector,
        new AutoUploadClient(
            applicationContextProvider.get(),
            eventDriverProvider.get(),
            dbHelperProvider.get(),
            apiConnectorProvider.get(),
            backgroundTasksManagerProvider.get(),
            deviceIdProvider.get(),
            mediaScannerProvider.get(),
            targetProvider.get(),
            autoUploadCacheProvider.get(),
            uploadedFileDetectorProvider.get(),
            userSettingsProvider.get(),
            autoUploadFolderStoreProvider.get(),
            autoUploadFolderProvider.get(),
            notifierProvider.get(),
            networkStateObserverProvider.get(),
            streamProvider.get()));
  }

  /**
   * Static entry point that only forwards to the constructor, returning the instance typed as the
   * Factory interface.
   */
  public static Factory<AutoUploadClient> create(
      MembersInjector<AutoUploadClient> autoUploadClientMembersInjector,
      Provider<Context> applicationContextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider,
      Provider<String> deviceIdProvider,
      Provider<MediaScanner> mediaScannerProvider,
      Provider<TargetProvider> targetProvider,
      Provider<AutoUploadCache> autoUploadCacheProvider,
      Provider<UploadedFileDetector> uploadedFileDetectorProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider,
      Provider<AutoUploadFolderProvider> autoUploadFolderProvider,
      Provider<MediaScanningNotifier> notifierProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<SubscriptionStreamsProvider> streamProvider) {
    // Arguments are forwarded in declaration order; since each provider has a distinct type,
    // swapping two of them fails to compile.
    return new AutoUploadClient_Factory(
        autoUploadClientMembersInjector,
        applicationContextProvider,
        eventDriverProvider,
        dbHelperProvider,
        apiConnectorProvider,
        backgroundTasksManagerProvider,
        deviceIdProvider,
        mediaScannerProvider,
        targetProvider,
        autoUploadCacheProvider,
        uploadedFileDetectorProvider,
        userSettingsProvider,
        autoUploadFolderStoreProvider,
        autoUploadFolderProvider,
        notifierProvider,
        networkStateObserverProvider,
        streamProvider);
  }
}
