/*
 * Dagger factory for AndroidNetworkStateObserver. get pulls a Context and an AccountStateProvider
 * from their providers, calls the constructor, runs the members injector on the new instance and
 * returns it.
 */
package com.jallevo.library.networking;

import android.content.Context;

import com.jallevo.account.AccountStateProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AndroidNetworkStateObserver_Factory implements Factory<AndroidNetworkStateObserver> {
  private final MembersInjector<AndroidNetworkStateObserver>
      androidNetworkStateObserverMembersInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<AccountStateProvider> providerProvider;

  public AndroidNetworkStateObserver_Factory(
      MembersInjector<AndroidNetworkStateObserver> androidNetworkStateObserverMembersInjector,
      Provider<Context> applicationContextProvider,
      Provider<AccountStateProvider> providerProvider) {
    // These null checks run only when Java assertions are enabled. Without them, a null provider
    // fails later, inside get.
    assert androidNetworkStateObserverMembersInjector != null;
    this.androidNetworkStateObserverMembersInjector = androidNetworkStateObserverMembersInjector;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public AndroidNetworkStateObserver get() {
    // Each call builds a new observer. Because the constructor starts listening, each one
    // registers its own connectivity receiver.
    return MembersInjectors.injectMembers(
        androidNetworkStateObserverMembersInjector,
        new AndroidNetworkStateObserver(
            applicationContextProvider.get(), providerProvider.get()));
  }

  /**
   * Static entry point that wraps the three dependencies in a new factory instance.
   */
  public static Factory<AndroidNetworkStateObserver> create(
      MembersInjector<AndroidNetworkStateObserver> androidNetworkStateObserverMembersInjector,
      Provider<Context> applicationContextProvider,
      Provider<AccountStateProvider> providerProvider) {
    return new AndroidNetworkStateObserver_Factory(
        androidNetworkStateObserverMembersInjector, applicationContextProvider, providerProvider);
  }
}
