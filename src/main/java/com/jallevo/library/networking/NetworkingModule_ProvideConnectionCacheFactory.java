/*
 * Dagger Factory for the ConnectionCache binding. Each get() fetches a CryptoManager from its
 * provider and passes it to NetworkingModule.provideConnectionCache, which returns that same
 * manager.
 */
package com.jallevo.library.networking;

import com.jallevo.library.crypto.CryptoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideConnectionCacheFactory implements Factory<ConnectionCache> {
  private final NetworkingModule module;
  private final Provider<CryptoManager> cryptoManagerProvider;

  public NetworkingModule_ProvideConnectionCacheFactory(NetworkingModule module, Provider<CryptoManager> cryptoManagerProvider) {  
    assert module != null;
    this.module = module;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
  }

  @Override
  public ConnectionCache get() {  
    // A null result from the module fails here with a NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(
        module.provideConnectionCache(cryptoManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<ConnectionCache> create(NetworkingModule module, Provider<CryptoManager> cryptoManagerProvider) {  
    return new NetworkingModule_ProvideConnectionCacheFactory(module, cryptoManagerProvider);
  }

}
