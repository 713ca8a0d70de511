/*
 * Provides a PCApiConnector to Dagger. It resolves a Context and passes it to
 * NetworkingModule.providePCApiConnector, then rejects a null result. The static proxy does the
 * same call without the providers or the null check.
 */
package com.jallevo.networking;

import android.content.Context;

import com.jallevo.library.networking.api.PCApiConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvidePCApiConnectorFactory implements Factory<PCApiConnector> {
  private final NetworkingModule module;
  /**
   * Queried on every get(). The module receives whatever Context this provider returns, because
   * the type itself does not limit which Context that is.
   */
  private final Provider<Context> appContextProvider;
  public NetworkingModule_ProvidePCApiConnectorFactory(NetworkingModule module, Provider<Context> appContextProvider) {
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override 
  public PCApiConnector get() {
    // A null connector from the module method becomes a NullPointerException with this message,
    // not a null injected value.
    return Preconditions.checkNotNull(
        module.providePCApiConnector(appContextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCApiConnector> create(NetworkingModule module, Provider<Context> appContextProvider) {    
    return new NetworkingModule_ProvidePCApiConnectorFactory(module, appContextProvider);
  }

  /** Proxies {@link com.jallevo.networking.NetworkingModule#providePCApiConnector} */
  public static PCApiConnector proxyProvidePCApiConnector(NetworkingModule instance, Context appContext) {
    // Returns the module's connector for the given context as is, with no null check.
    return instance.providePCApiConnector(appContext);
  }
}
