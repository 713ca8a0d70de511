/*
 * Dagger factory that exposes PCErrorListener as the ErrorListener interface. get() passes the
 * resolved implementation through PCloudNetworkModule.provideErrorListener, which returns it
 * unchanged, and rejects a null result.
 */
package com.jallevo.networking;

import com.jallevo.library.utils.ErrorListener;
import com.jallevo.utils.PCErrorListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideErrorListenerFactory implements Factory<ErrorListener> {
  private final PCloudNetworkModule module;
  private final Provider<PCErrorListener> implProvider;
  public PCloudNetworkModule_ProvideErrorListenerFactory(PCloudNetworkModule module, Provider<PCErrorListener> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override 
  public ErrorListener get() {
    // Queried on each call, so the listener returned is whatever the PCErrorListener provider
    // yields at that moment.
    return Preconditions.checkNotNull(
        module.provideErrorListener(implProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ErrorListener> create(PCloudNetworkModule module, Provider<PCErrorListener> implProvider) {    
    return new PCloudNetworkModule_ProvideErrorListenerFactory(module, implProvider);
  }
}
