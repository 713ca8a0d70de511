/*
 * Builds PCCryptoNavigationPresenter instances for Dagger from one Provider per constructor
 * argument plus a MembersInjector. Each get() call pulls a value from every provider, passes them
 * to the presenter's constructor in a fixed order, and then runs member injection on the new
 * object. The public constructor and the static create method produce the same factory. The
 * factory keeps no state beyond the providers it was given and caches no presenter, so every get()
 * builds a new one.
 */
package com.jallevo.crypto;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class PCCryptoNavigationPresenter_Factory implements Factory<PCCryptoNavigationPresenter> {
  /**
   * Applies the presenter's field and method injection after construction; it runs on every
   * instance that get() returns.
   */
  private final MembersInjector<PCCryptoNavigationPresenter> pCCryptoNavigationPresenterMembersInjector;
  private final Provider<Context> appContextProvider;
  private final Provider<BackgroundTasksManager2> backgroundTasksManager2Provider;
  private final Provider<EventDriver> eventDriverProvider;
  /**
   * Supplies the ExecutorService given to the presenter as its loading executor; like every other
   * provider here, it is read once per get() call.
   */
  private final Provider<ExecutorService> loadingExecutorProvider;
  private final Provider<FoldersClient> foldersClientProvider;
  private final Provider<CryptoManager> cryptoManagerProvider;
  private final Provider<PCApiConnector> apiConnectorProvider;
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<SubscriptionManager> subscriptionManagerProvider;
  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  public PCCryptoNavigationPresenter_Factory(
      MembersInjector<PCCryptoNavigationPresenter> pCCryptoNavigationPresenterMembersInjector,
      Provider<Context> appContextProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ExecutorService> loadingExecutorProvider,
      Provider<FoldersClient> foldersClientProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    // Each argument is checked with an assert, which only fires when the JVM runs with assertions
    // enabled; otherwise a null provider is stored and surfaces as a NullPointerException on the
    // first get().
    assert pCCryptoNavigationPresenterMembersInjector != null;
    this.pCCryptoNavigationPresenterMembersInjector = pCCryptoNavigationPresenterMembersInjector;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert backgroundTasksManager2Provider != null;
    this.backgroundTasksManager2Provider = backgroundTasksManager2Provider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
    assert loadingExecutorProvider != null;
    this.loadingExecutorProvider = loadingExecutorProvider;
    assert foldersClientProvider != null;
    this.foldersClientProvider = foldersClientProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert subscriptionStreamsProvider != null;
    this.subscriptionStreamsProvider = subscriptionStreamsProvider;
  }

  @Override
  public PCCryptoNavigationPresenter get() {
    // Provider values are fetched in the order of the presenter's constructor parameters, so any
    // change here must match that signature. Whether each call returns a shared or a new object
    // depends on that provider's own binding. injectMembers returns the same presenter after
    // filling its injected members.
    return MembersInjectors.injectMembers(
        pCCryptoNavigationPresenterMembersInjector,
        new PCCryptoNavigationPresenter(
            appContextProvider.get(),
            backgroundTasksManager2Provider.get(),
            eventDriverProvider.get(),
            loadingExecutorProvider.get(),
            foldersClientProvider.get(),
            cryptoManagerProvider.get(),
            apiConnectorProvider.get(),
            dbHelperProvider.get(),
            subscriptionManagerProvider.get(),
            subscriptionStreamsProvider.get()));
  }

  /**
   * Forwards all eleven arguments unchanged to the constructor, so the same null assertions apply.
   */
  public static Factory<PCCryptoNavigationPresenter> create(
      MembersInjector<PCCryptoNavigationPresenter> pCCryptoNavigationPresenterMembersInjector,
      Provider<Context> appContextProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ExecutorService> loadingExecutorProvider,
      Provider<FoldersClient> foldersClientProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    return new PCCryptoNavigationPresenter_Factory(
        pCCryptoNavigationPresenterMembersInjector,
        appContextProvider,
        backgroundTasksManager2Provider,
        eventDriverProvider,
        loadingExecutorProvider,
        foldersClientProvider,
        cryptoManagerProvider,
        apiConnectorProvider,
        dbHelperProvider,
        subscriptionManagerProvider,
        subscriptionStreamsProvider);
  }
}
