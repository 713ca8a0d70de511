/*
 * Dagger factory for the crypto database provider. It holds the module and one Provider per
 * argument. On each get it pulls a DBHelper, a CryptoManager and a token, calls
 * provideCryptoDbDataProvider and rejects a null result. The factory keeps no instance of its own,
 * so every get call invokes the module method again.
 */
package com.jallevo.library.graph;

import com.jallevo.library.crypto.CryptoDbDataProvider;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataProviderModule_ProvideCryptoDbDataProviderFactory
    implements Factory<CryptoDbDataProvider> {
  private final DataProviderModule module;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<CryptoManager> cryptoManagerProvider;

  private final Provider<String> tokenProvider;

  public DataProviderModule_ProvideCryptoDbDataProviderFactory(
      DataProviderModule module,
      Provider<DBHelper> dbHelperProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<String> tokenProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later in get.
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public CryptoDbDataProvider get() {
    // If the module returns null, this throws NullPointerException with the message below instead
    // of handing out null.
    return Preconditions.checkNotNull(
        module.provideCryptoDbDataProvider(
            dbHelperProvider.get(), cryptoManagerProvider.get(), tokenProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CryptoDbDataProvider> create(
      DataProviderModule module,
      Provider<DBHelper> dbHelperProvider,
      Provider<CryptoManager> cryptoManagerProvider,
      Provider<String> tokenProvider) {
    return new DataProviderModule_ProvideCryptoDbDataProviderFactory(
        module, dbHelperProvider, cryptoManagerProvider, tokenProvider);
  }
}
