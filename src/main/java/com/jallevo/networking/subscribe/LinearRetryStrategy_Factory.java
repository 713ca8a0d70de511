/*
 * Builds a new LinearRetryStrategy on every get, asking the provider for a NetworkStateObserver
 * each time. create is a static shortcut to the constructor.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.library.networking.NetworkStateObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinearRetryStrategy_Factory implements Factory<LinearRetryStrategy> {
  private final Provider<NetworkStateObserver> networkStateObserverProvider;

  public LinearRetryStrategy_Factory(Provider<NetworkStateObserver> networkStateObserverProvider) {  
    // The null check is an assert, so it runs only when assertions are enabled; otherwise a null
    // provider fails later, in get.
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
  }

  @Override
  public LinearRetryStrategy get() {  
    return new LinearRetryStrategy(networkStateObserverProvider.get());
  }

  public static Factory<LinearRetryStrategy> create(
      Provider<NetworkStateObserver> networkStateObserverProvider) {  
    return new LinearRetryStrategy_Factory(networkStateObserverProvider);
  }
}
