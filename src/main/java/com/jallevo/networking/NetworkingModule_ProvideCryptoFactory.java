/*
 * Lets Dagger obtain a Crypto by resolving a CryptoManager and passing it to
 * NetworkingModule.provideCrypto. A null result is rejected, and a static proxy reaches the module
 * method without providers.
 */
package com.jallevo.networking;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkingModule_ProvideCryptoFactory implements Factory<Crypto> {
  private final NetworkingModule module;

  private final Provider<CryptoManager> managerProvider;

  public NetworkingModule_ProvideCryptoFactory(
      NetworkingModule module,
      Provider<CryptoManager> managerProvider) {
    assert module != null;
    this.module = module;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public Crypto get() {
    // The CryptoManager is looked up on each get(). Whether it is the same instance each time
    // depends on that provider's scope.
    return Preconditions.checkNotNull(
        module.provideCrypto(managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Crypto> create(
      NetworkingModule module,
      Provider<CryptoManager> managerProvider) {
    return new NetworkingModule_ProvideCryptoFactory(module, managerProvider);
  }

  /**
   * Direct call into the module for a manager that is already resolved. It skips the null check
   * that get() applies.
   */
  public static Crypto proxyProvideCrypto(NetworkingModule instance, CryptoManager manager) {
    return instance.provideCrypto(manager);
  }
}
