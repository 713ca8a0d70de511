/*
 * Dagger factory that builds PCNavigationPresenter in two steps. First it constructs the presenter
 * with a fresh get() from each of its seven constructor providers. Then it runs the stored
 * MembersInjector over the new instance before returning it. So constructor arguments are always
 * resolved before any field injection, and every get() call yields a separately constructed
 * presenter.
 */
package com.jallevo.navigation;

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

public final class PCNavigationPresenter_Factory implements Factory<PCNavigationPresenter> {
  /**
   * Applied after construction, to fill any injectable fields or methods the presenter or its
   * superclasses declare.
   */
  private final MembersInjector<PCNavigationPresenter> pCNavigationPresenterMembersInjector;

  private final Provider<Context> appContextProvider;

  private final Provider<BackgroundTasksManager2> backgroundTasksManager2Provider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<ExecutorService> loadingExecutorProvider;

  private final Provider<FoldersClient> foldersClientProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  public PCNavigationPresenter_Factory(
      MembersInjector<PCNavigationPresenter> pCNavigationPresenterMembersInjector,
      Provider<Context> appContextProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ExecutorService> loadingExecutorProvider,
      Provider<FoldersClient> foldersClientProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    // The asserts guard against null providers only when assertions are enabled; otherwise a null
    // surfaces in get().
    assert pCNavigationPresenterMembersInjector != null;
    this.pCNavigationPresenterMembersInjector = pCNavigationPresenterMembersInjector;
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

  /**
   * Providers are resolved in constructor-parameter order. MembersInjectors.injectMembers then
   * applies the members injector to the new presenter and returns that same presenter.
   */
  @Override
  public PCNavigationPresenter get() {
    return MembersInjectors.injectMembers(
        pCNavigationPresenterMembersInjector,
        new PCNavigationPresenter(
            appContextProvider.get(),
            backgroundTasksManager2Provider.get(),
            eventDriverProvider.get(),
            loadingExecutorProvider.get(),
            foldersClientProvider.get(),
            subscriptionManagerProvider.get(),
            subscriptionStreamsProvider.get()));
  }

  /**
   * Static entry point. Every Provider parameter must line up with the constructor's order, since
   * two of the same generic shape could be swapped unnoticed.
   */
  public static Factory<PCNavigationPresenter> create(
      MembersInjector<PCNavigationPresenter> pCNavigationPresenterMembersInjector,
      Provider<Context> appContextProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<EventDriver> eventDriverProvider,
      Provider<ExecutorService> loadingExecutorProvider,
      Provider<FoldersClient> foldersClientProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    return new PCNavigationPresenter_Factory(
        pCNavigationPresenterMembersInjector,
        appContextProvider,
        backgroundTasksManager2Provider,
        eventDriverProvider,
        loadingExecutorProvider,
        foldersClientProvider,
        subscriptionManagerProvider,
        subscriptionStreamsProvider);
  }
}
