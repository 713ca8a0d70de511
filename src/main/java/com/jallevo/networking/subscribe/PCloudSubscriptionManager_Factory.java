/*
 * Builds PCloudSubscriptionManager instances for the dependency graph from one Provider per
 * constructor argument plus a MembersInjector. The constructor and create only store the
 * providers. get asks each provider for a value, passes the values in the manager's constructor
 * order, and then runs member injection on the new object before returning it. The manager
 * subscribes to its streams in its own constructor, so every get call also sets up a fresh set of
 * stream subscriptions.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.account.AccountStateProvider;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.networking.subscribe.handlers.SubscriptionResponseHandler;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PCloudSubscriptionManager_Factory implements Factory<PCloudSubscriptionManager> {
  /**
   * Applies field and method injection to a manager after construction;
   * MembersInjectors.injectMembers returns the same instance it was given.
   */
  private final MembersInjector<PCloudSubscriptionManager> pCloudSubscriptionManagerMembersInjector;

  /**
   * Each Provider field below feeds exactly one constructor argument of PCloudSubscriptionManager;
   * values are fetched in get, not when the factory is built.
   */
  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<ApplicationStateProvider> applicationStateProvider;

  private final Provider<AccountStateProvider> accountStateProvider;

  private final Provider<NetworkStateObserver> networkStateObserverProvider;

  private final Provider<ChunkSizeStrategy> chunkSizeStrategyProvider;

  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;

  /**
   * Named without the Provider suffix but still a Provider; get calls it to obtain the
   * RealSubscriptionStreamProvider whose streams the manager subscribes to.
   */
  private final Provider<RealSubscriptionStreamProvider> streamProvider;

  private final Provider<SubscriptionCallsFactory> subscriptionCallsFactoryProvider;

  private final Provider<SubscriptionResponseHandler> responseHandlerProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<BackgroundTasksManager2> backgroundTasksManager2Provider;

  private final Provider<SharesClient> sharesClientProvider;

  private final Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider;

  private final Provider<BusinessUsersManager> businessUsersManagerProvider;

  /**
   * Arguments arrive in the same order as the manager's constructor parameters, with the members
   * injector first; create passes them through in that order too.
   */
  public PCloudSubscriptionManager_Factory(
      MembersInjector<PCloudSubscriptionManager> pCloudSubscriptionManagerMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<ApplicationStateProvider> applicationStateProvider,
      Provider<AccountStateProvider> accountStateProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<ChunkSizeStrategy> chunkSizeStrategyProvider,
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider,
      Provider<RealSubscriptionStreamProvider> streamProvider,
      Provider<SubscriptionCallsFactory> subscriptionCallsFactoryProvider,
      Provider<SubscriptionResponseHandler> responseHandlerProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<SharesClient> sharesClientProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider,
      Provider<BusinessUsersManager> businessUsersManagerProvider) {
    // These assert statements only run when the JVM has assertions enabled; without them a null
    // argument is stored as is and fails later with a NullPointerException inside get.
    assert pCloudSubscriptionManagerMembersInjector != null;
    this.pCloudSubscriptionManagerMembersInjector = pCloudSubscriptionManagerMembersInjector;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert applicationStateProvider != null;
    this.applicationStateProvider = applicationStateProvider;
    assert accountStateProvider != null;
    this.accountStateProvider = accountStateProvider;
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
    assert chunkSizeStrategyProvider != null;
    this.chunkSizeStrategyProvider = chunkSizeStrategyProvider;
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
    assert streamProvider != null;
    this.streamProvider = streamProvider;
    assert subscriptionCallsFactoryProvider != null;
    this.subscriptionCallsFactoryProvider = subscriptionCallsFactoryProvider;
    assert responseHandlerProvider != null;
    this.responseHandlerProvider = responseHandlerProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert backgroundTasksManager2Provider != null;
    this.backgroundTasksManager2Provider = backgroundTasksManager2Provider;
    assert sharesClientProvider != null;
    this.sharesClientProvider = sharesClientProvider;
    assert autoUploadFolderStoreProvider != null;
    this.autoUploadFolderStoreProvider = autoUploadFolderStoreProvider;
    assert businessUsersManagerProvider != null;
    this.businessUsersManagerProvider = businessUsersManagerProvider;
  }

  /**
   * Nothing is cached: two calls return two distinct managers, each with its own constructor-time
   * subscriptions.
   */
  @Override
  public PCloudSubscriptionManager get() {
    // Every provider is called on each invocation, in the order listed, so a provider that builds
    // a new object builds one per get; the manager is then passed through member injection and
    // returned.
    return MembersInjectors.injectMembers(
        pCloudSubscriptionManagerMembersInjector,
        new PCloudSubscriptionManager(
            eventDriverProvider.get(),
            applicationStateProvider.get(),
            accountStateProvider.get(),
            networkStateObserverProvider.get(),
            chunkSizeStrategyProvider.get(),
            subscriptionIdStoreProvider.get(),
            streamProvider.get(),
            subscriptionCallsFactoryProvider.get(),
            responseHandlerProvider.get(),
            dbHelperProvider.get(),
            backgroundTasksManager2Provider.get(),
            sharesClientProvider.get(),
            autoUploadFolderStoreProvider.get(),
            businessUsersManagerProvider.get()));
  }

  /**
   * Static shorthand for the constructor: it takes the same arguments in the same order and
   * returns the factory typed as Factory<PCloudSubscriptionManager>.
   */
  public static Factory<PCloudSubscriptionManager> create(
      MembersInjector<PCloudSubscriptionManager> pCloudSubscriptionManagerMembersInjector,
      Provider<EventDriver> eventDriverProvider,
      Provider<ApplicationStateProvider> applicationStateProvider,
      Provider<AccountStateProvider> accountStateProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<ChunkSizeStrategy> chunkSizeStrategyProvider,
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider,
      Provider<RealSubscriptionStreamProvider> streamProvider,
      Provider<SubscriptionCallsFactory> subscriptionCallsFactoryProvider,
      Provider<SubscriptionResponseHandler> responseHandlerProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<SharesClient> sharesClientProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider,
      Provider<BusinessUsersManager> businessUsersManagerProvider) {
    return new PCloudSubscriptionManager_Factory(
        pCloudSubscriptionManagerMembersInjector,
        eventDriverProvider,
        applicationStateProvider,
        accountStateProvider,
        networkStateObserverProvider,
        chunkSizeStrategyProvider,
        subscriptionIdStoreProvider,
        streamProvider,
        subscriptionCallsFactoryProvider,
        responseHandlerProvider,
        dbHelperProvider,
        backgroundTasksManager2Provider,
        sharesClientProvider,
        autoUploadFolderStoreProvider,
        businessUsersManagerProvider);
  }
}
