/*
 * Builds PCSearchNavigationPresenter instances for Dagger. The class keeps one provider per
 * constructor argument plus a members injector. Each get resolves every provider, constructs a new
 * presenter with those values in constructor order, and runs the members injector on it before
 * returning it.
 */
package com.jallevo.navigation.search;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class PCSearchNavigationPresenter_Factory implements Factory<PCSearchNavigationPresenter> {
  /**
   * Applied to each new presenter after construction, for any field or method injection the
   * presenter type declares.
   */
  private final MembersInjector<PCSearchNavigationPresenter> presenterMembersInjector;

  private final Provider<Context> appContextProvider;

  private final Provider<BackgroundTasksManager2> backgroundTasksManager2Provider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<ExecutorService> loadingExecutorProvider;

  private final Provider<FoldersClient> foldersClientProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  /**
   * The asserts guard against null only when assertions are enabled. The providers are stored
   * without being called, so nothing is resolved until get.
   */
  public PCSearchNavigationPresenter_Factory(
      MembersInjector<PCSearchNavigationPresenter> presenterMembersInjector,
      Provider<Context> appContextProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ExecutorService> loadingExecutorProvider,
      Provider<FoldersClient> foldersClientProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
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
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert subscriptionStreamsProvider != null;
    this.subscriptionStreamsProvider = subscriptionStreamsProvider;
  }

  @Override
  public PCSearchNavigationPresenter get() {
    // A new presenter is built on every call and none is cached here;
    // MembersInjectors.injectMembers returns the same presenter after injecting it.
    return MembersInjectors.injectMembers(
        presenterMembersInjector,
        new PCSearchNavigationPresenter(
            appContextProvider.get(),
            backgroundTasksManager2Provider.get(),
            eventDriverProvider.get(),
            loadingExecutorProvider.get(),
            foldersClientProvider.get(),
            subscriptionManagerProvider.get(),
            subscriptionStreamsProvider.get()));
  }

  /**
   * Static factory taking the same parameters in the same order as the constructor.
   */
  public static Factory<PCSearchNavigationPresenter> create(
      MembersInjector<PCSearchNavigationPresenter> presenterMembersInjector,
      Provider<Context> appContextProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ExecutorService> loadingExecutorProvider,
      Provider<FoldersClient> foldersClientProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    return new PCSearchNavigationPresenter_Factory(presenterMembersInjector, appContextProvider, backgroundTasksManager2Provider, eventDriverProvider, loadingExecutorProvider, foldersClientProvider, subscriptionManagerProvider, subscriptionStreamsProvider);
  }
}
