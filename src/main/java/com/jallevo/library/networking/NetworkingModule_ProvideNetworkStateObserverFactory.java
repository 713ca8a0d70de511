/*
 * Dagger Factory that binds AndroidNetworkStateObserver to NetworkStateObserver. On every get(),
 * it passes the implementation from its provider through
 * NetworkingModule.provideNetworkStateObserver.
 */
package com.jallevo.library.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideNetworkStateObserverFactory implements Factory<NetworkStateObserver> {
  private final NetworkingModule module;
  private final Provider<AndroidNetworkStateObserver> implProvider;

  public NetworkingModule_ProvideNetworkStateObserverFactory(NetworkingModule module, Provider<AndroidNetworkStateObserver> implProvider) {  
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public NetworkStateObserver get() {  
    // Rejects a null result with a NullPointerException, because the binding is not marked
    // @Nullable.
    return Preconditions.checkNotNull(
        module.provideNetworkStateObserver(implProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; the module and provider must be non-null.
   */
  public static Factory<NetworkStateObserver> create(NetworkingModule module, Provider<AndroidNetworkStateObserver> implProvider) {  
    return new NetworkingModule_ProvideNetworkStateObserverFactory(module, implProvider);
  }

}
