/*
 * Dagger Factory that builds a PCloudApiFactory through NetworkingModule.provideApiFactory,
 * pulling an EndpointProvider from its provider each time get() is called.
 */
package com.jallevo.library.networking;

import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.proxy.EndpointProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideApiFactoryFactory implements Factory<PCloudApiFactory> {
  private final NetworkingModule module;
  private final Provider<EndpointProvider> endpointProvider;

  public NetworkingModule_ProvideApiFactoryFactory(NetworkingModule module, Provider<EndpointProvider> endpointProvider) {  
    // These asserts only check for null when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public PCloudApiFactory get() {  
    // Throws NullPointerException with this message if the module returns null, since the binding
    // is not @Nullable.
    return Preconditions.checkNotNull(
        module.provideApiFactory(endpointProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCloudApiFactory> create(NetworkingModule module, Provider<EndpointProvider> endpointProvider) {  
    return new NetworkingModule_ProvideApiFactoryFactory(module, endpointProvider);
  }

}
