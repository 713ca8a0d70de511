/*
 * Dagger factory that builds PCloudSubscriptionManager instances. The constructor, or the static
 * create method, stores one MembersInjector and twelve Providers. Each get call pulls a value from
 * every provider in the manager's constructor-parameter order, constructs the manager, runs member
 * injection on it and returns it. Nothing is cached here, so whether repeated get calls share
 * objects depends only on the providers passed in.
 */
package com.jallevo.abstraction.networking.subscribe;

import android.content.Context;

import com.jallevo.FavouritesManager;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.ApplicationIdleWatcher;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.AccountManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.proxy.EndpointProvider;
import com.jallevo.library.networking.subscribe.PCNotificationManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PCloudSubscriptionManager_Factory implements Factory<PCloudSubscriptionManager> {
  /**
   * Applies any injectable members to the manager after its constructor has finished; it is used
   * once per get call.
   */
  private final MembersInjector<PCloudSubscriptionManager> pCloudSubscriptionManagerMembersInjector;
  /**
   * Each Provider field supplies one constructor argument of PCloudSubscriptionManager, and all of
   * them are queried again on every get call.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EventDriver> eventDriverProvider;
  /**
   * The same DBHelper value becomes both the superclass database and the manager's own DB_link.
   */
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<PCApiConnector> apiConnectorProvider;
  private final Provider<NetworkStateObserver> networkStateObserverProvider;
  private final Provider<PCNotificationManager> notificationManagerProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  /**
   * Named without a Provider suffix, but like its neighbours it is a Provider, here of
   * EndpointProvider.
   */
  private final Provider<EndpointProvider> endpointProvider;
  private final Provider<ApplicationIdleWatcher> applicationIdleWatcherProvider;
  /**
   * This provider, together with the next two, supplies the objects the manager keeps for itself:
   * favourites handling, the account manager passed to the result handler, and the auto-upload
   * folder store.
   */
  private final Provider<FavouritesManager> favouritesManagerProvider;
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider;

  /**
   * Only stores references. No provider is asked for a value until get is called.
   */
  public PCloudSubscriptionManager_Factory(
      MembersInjector<PCloudSubscriptionManager> pCloudSubscriptionManagerMembersInjector,
      Provider<Context> contextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<PCNotificationManager> notificationManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<EndpointProvider> endpointProvider,
      Provider<ApplicationIdleWatcher> applicationIdleWatcherProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored as is and fails with a NullPointerException when get dereferences it.
    assert pCloudSubscriptionManagerMembersInjector != null;
    this.pCloudSubscriptionManagerMembersInjector = pCloudSubscriptionManagerMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert applicationIdleWatcherProvider != null;
    this.applicationIdleWatcherProvider = applicationIdleWatcherProvider;
    assert favouritesManagerProvider != null;
    this.favouritesManagerProvider = favouritesManagerProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert autoUploadFolderStoreProvider != null;
    this.autoUploadFolderStoreProvider = autoUploadFolderStoreProvider;
  }

  @Override
  public PCloudSubscriptionManager get() {
    // The provider values are passed positionally in the manager's parameter order, so reordering
    // that constructor's parameters means reordering these calls. The manager's constructor has
    // already registered its diff listener by the time member injection runs on the new instance.
    return MembersInjectors.injectMembers(
        pCloudSubscriptionManagerMembersInjector,
        new PCloudSubscriptionManager(
            contextProvider.get(),
            eventDriverProvider.get(),
            dbHelperProvider.get(),
            apiConnectorProvider.get(),
            networkStateObserverProvider.get(),
            notificationManagerProvider.get(),
            errorHandlerProvider.get(),
            endpointProvider.get(),
            applicationIdleWatcherProvider.get(),
            favouritesManagerProvider.get(),
            accountManagerProvider.get(),
            autoUploadFolderStoreProvider.get()));
  }

  /**
   * Static entry point that forwards all thirteen arguments unchanged to the constructor, so the
   * same null rules apply.
   */
  public static Factory<PCloudSubscriptionManager> create(
      MembersInjector<PCloudSubscriptionManager> pCloudSubscriptionManagerMembersInjector,
      Provider<Context> contextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<PCNotificationManager> notificationManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<EndpointProvider> endpointProvider,
      Provider<ApplicationIdleWatcher> applicationIdleWatcherProvider,
      Provider<FavouritesManager> favouritesManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider) {
    // Each call returns a separate factory, even when given identical providers.
    return new PCloudSubscriptionManager_Factory(
        pCloudSubscriptionManagerMembersInjector,
        contextProvider,
        eventDriverProvider,
        dbHelperProvider,
        apiConnectorProvider,
        networkStateObserverProvider,
        notificationManagerProvider,
        errorHandlerProvider,
        endpointProvider,
        applicationIdleWatcherProvider,
        favouritesManagerProvider,
        accountManagerProvider,
        autoUploadFolderStoreProvider);
  }
}
