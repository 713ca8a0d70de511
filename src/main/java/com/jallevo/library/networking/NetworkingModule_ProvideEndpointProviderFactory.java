/*
 * Dagger Factory that exposes EndpointProviderImpl as EndpointProvider. get() pulls an
 * implementation from its provider and returns it unchanged through
 * NetworkingModule.provideEndpointProvider.
 */
package com.jallevo.library.networking;

import com.jallevo.library.networking.proxy.EndpointProvider;
import com.jallevo.library.networking.proxy.EndpointProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideEndpointProviderFactory implements Factory<EndpointProvider> {
  private final NetworkingModule module;
  private final Provider<EndpointProviderImpl> implProvider;

  public NetworkingModule_ProvideEndpointProviderFactory(NetworkingModule module, Provider<EndpointProviderImpl> implProvider) {  
    // A null module or provider is caught here only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override
  public EndpointProvider get() {  
    // This factory caches nothing, so each get() reaches the module again.
    return Preconditions.checkNotNull(
        module.provideEndpointProvider(implProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndpointProvider> create(NetworkingModule module, Provider<EndpointProviderImpl> implProvider) {  
    return new NetworkingModule_ProvideEndpointProviderFactory(module, implProvider);
  }

}
