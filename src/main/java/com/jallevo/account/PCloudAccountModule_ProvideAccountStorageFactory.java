/*
 * Supplies an AccountStorage on each get() call by taking a fresh DatabaseAccountStorage from its
 * provider and passing it to PCloudAccountModule.provideAccountStorage; a null result makes
 * Preconditions.checkNotNull throw a NullPointerException with the given message.
 */
package com.jallevo.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudAccountModule_ProvideAccountStorageFactory implements Factory<AccountStorage> {
  private final PCloudAccountModule module;
  private final Provider<DatabaseAccountStorage> accountStorageProvider;

  public PCloudAccountModule_ProvideAccountStorageFactory(
      PCloudAccountModule module,
      Provider<DatabaseAccountStorage> accountStorageProvider) {
    assert module != null;
    this.module = module;
    assert accountStorageProvider != null;
    this.accountStorageProvider = accountStorageProvider;
  }

  @Override
  public AccountStorage get() {  
    return Preconditions.checkNotNull(
        module.provideAccountStorage(accountStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountStorage> create(PCloudAccountModule module, Provider<DatabaseAccountStorage> accountStorageProvider) {  
    return new PCloudAccountModule_ProvideAccountStorageFactory(module, accountStorageProvider);
  }

  /**
   * Takes the storage as Object and casts it, so anything other than a DatabaseAccountStorage
   * throws ClassCastException; unlike get(), the result is not null-checked.
   */
  public static AccountStorage proxyProvideAccountStorage(PCloudAccountModule instance, Object accountStorage) {  
    return instance.provideAccountStorage((DatabaseAccountStorage) accountStorage);
  }
}
