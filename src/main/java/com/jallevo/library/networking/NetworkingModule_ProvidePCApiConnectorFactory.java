/*
 * Dagger Factory for PCApiConnector. Each get() takes a Context from its provider and hands it to
 * NetworkingModule.providePCApiConnector, which returns PCApiConnector.getInstance for that
 * context.
 */
package com.jallevo.library.networking;

import android.content.Context;

import com.jallevo.library.networking.api.PCApiConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvidePCApiConnectorFactory implements Factory<PCApiConnector> {
  private final NetworkingModule module;
  private final Provider<Context> appContextProvider;

  public NetworkingModule_ProvidePCApiConnectorFactory(NetworkingModule module, Provider<Context> appContextProvider) {  
    // Checked only when JVM assertions are on.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PCApiConnector get() {  
    // A null from getInstance is turned into a NullPointerException here rather than injected.
    return Preconditions.checkNotNull(
        module.providePCApiConnector(appContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCApiConnector> create(NetworkingModule module, Provider<Context> appContextProvider) {  
    return new NetworkingModule_ProvidePCApiConnectorFactory(module, appContextProvider);
  }

}
