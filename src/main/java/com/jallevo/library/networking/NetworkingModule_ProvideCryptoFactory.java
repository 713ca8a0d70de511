/*
 * Dagger Factory for Crypto. Each get() takes a CryptoManager from its provider and returns the
 * Crypto that NetworkingModule.provideCrypto obtains from it.
 */
package com.jallevo.library.networking;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideCryptoFactory implements Factory<Crypto> {
  private final NetworkingModule module;
  private final Provider<CryptoManager> managerProvider;

  public NetworkingModule_ProvideCryptoFactory(NetworkingModule module, Provider<CryptoManager> managerProvider) {  
    assert module != null;
    this.module = module;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public Crypto get() {  
    // This factory caches nothing, so this runs for every injection, and a null from getCrypto
    // surfaces as a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCrypto(managerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Crypto> create(NetworkingModule module, Provider<CryptoManager> managerProvider) {  
    return new NetworkingModule_ProvideCryptoFactory(module, managerProvider);
  }

}
