/*
 * Binds the NetworkStateObserver interface for Dagger. get() resolves the
 * AndroidNetworkStateObserver implementation and passes it through
 * NetworkingModule.provideNetworkStateObserver, rejecting a null result. Code that depends on
 * NetworkStateObserver therefore gets whatever that module method returns for the concrete
 * observer.
 */
package com.jallevo.networking;

import com.jallevo.library.networking.AndroidNetworkStateObserver;
import com.jallevo.library.networking.NetworkStateObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideNetworkStateObserverFactory implements Factory<NetworkStateObserver> {
  private final NetworkingModule module;
  /**
   * Supplies the concrete observer and is queried on every get(), so any sharing of that observer
   * comes from the provider's own scope.
   */
  private final Provider<AndroidNetworkStateObserver> implProvider;
  public NetworkingModule_ProvideNetworkStateObserverFactory(NetworkingModule module, Provider<AndroidNetworkStateObserver> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override 
  public NetworkStateObserver get() {
    // checkNotNull turns a null from the module method into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideNetworkStateObserver(implProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkStateObserver> create(NetworkingModule module, Provider<AndroidNetworkStateObserver> implProvider) {    
    return new NetworkingModule_ProvideNetworkStateObserverFactory(module, implProvider);
  }

  /** Proxies {@link com.jallevo.networking.NetworkingModule#provideNetworkStateObserver} */
  public static NetworkStateObserver proxyProvideNetworkStateObserver(NetworkingModule instance, AndroidNetworkStateObserver impl) {
    // Skips both the providers and the null check, and returns the module's result for the given
    // implementation unchanged.
    return instance.provideNetworkStateObserver(impl);
  }
}
