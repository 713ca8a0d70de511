/*
 * Supplies the ErrorListener binding. It takes the PCErrorListener instance from its provider and
 * passes it to PCloudNetworkModule.provideErrorListener, which returns it as the ErrorListener
 * interface.
 */
package com.jallevo.graph;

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
    return Preconditions.checkNotNull(
        module.provideErrorListener(implProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ErrorListener> create(PCloudNetworkModule module, Provider<PCErrorListener> implProvider) {  
      return new PCloudNetworkModule_ProvideErrorListenerFactory(module, implProvider);
  }
}
