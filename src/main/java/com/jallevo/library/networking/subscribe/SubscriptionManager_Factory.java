/*
 * Builds a SubscriptionManager from ten injected dependencies. get reads each Provider once,
 * passes the values in constructor order, then runs the MembersInjector on the new object through
 * MembersInjectors.injectMembers. Each get call produces a separate SubscriptionManager, so each
 * instance registers its own network callback in its constructor.
 */
package com.jallevo.library.networking.subscribe;

import android.content.Context;

import com.jallevo.library.ApplicationIdleWatcher;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.proxy.EndpointProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Holds one MembersInjector and nine constructor Providers; each Provider is read only inside get.
 */
public final class SubscriptionManager_Factory implements Factory<SubscriptionManager> {
  private final MembersInjector<SubscriptionManager> subscriptionManagerMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<EventDriver> eventDriverProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<PCApiConnector> apiConnectorProvider;

  private final Provider<NetworkStateObserver> networkStateObserverProvider;

  private final Provider<PCNotificationManager> notificationManagerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<ApplicationIdleWatcher> applicationIdleWatcherProvider;

  private final Provider<EndpointProvider> endpointProvider;

  /**
   * Each assert rejects a null argument, but only when the JVM runs with assertions enabled.
   * Otherwise null is stored and fails later, when get calls that Provider.
   */
  public SubscriptionManager_Factory(
      MembersInjector<SubscriptionManager> subscriptionManagerMembersInjector,
      Provider<Context> contextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<PCNotificationManager> notificationManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<ApplicationIdleWatcher> applicationIdleWatcherProvider,
      Provider<EndpointProvider> endpointProvider) {
    assert subscriptionManagerMembersInjector != null;
    this.subscriptionManagerMembersInjector = subscriptionManagerMembersInjector;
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
    assert applicationIdleWatcherProvider != null;
    this.applicationIdleWatcherProvider = applicationIdleWatcherProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public SubscriptionManager get() {
    // The Provider values are taken in the exact order of SubscriptionManager's constructor
    // parameters, so the two lists have to change together. Member injection runs only after the
    // constructor has finished.
    return MembersInjectors.injectMembers(
        subscriptionManagerMembersInjector,
        new SubscriptionManager(
            contextProvider.get(),
            eventDriverProvider.get(),
            dbHelperProvider.get(),
            apiConnectorProvider.get(),
            networkStateObserverProvider.get(),
            notificationManagerProvider.get(),
            errorHandlerProvider.get(),
            applicationIdleWatcherProvider.get(),
            endpointProvider.get()));
  }

  /**
   * Static entry point that forwards every argument unchanged to the constructor and returns it as
   * a Factory.
   */
  public static Factory<SubscriptionManager> create(
      MembersInjector<SubscriptionManager> subscriptionManagerMembersInjector,
      Provider<Context> contextProvider,
      Provider<EventDriver> eventDriverProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider,
      Provider<PCNotificationManager> notificationManagerProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<ApplicationIdleWatcher> applicationIdleWatcherProvider,
      Provider<EndpointProvider> endpointProvider) {
    return new SubscriptionManager_Factory(
        subscriptionManagerMembersInjector,
        contextProvider,
        eventDriverProvider,
        dbHelperProvider,
        apiConnectorProvider,
        networkStateObserverProvider,
        notificationManagerProvider,
        errorHandlerProvider,
        applicationIdleWatcherProvider,
        endpointProvider);
  }
}
