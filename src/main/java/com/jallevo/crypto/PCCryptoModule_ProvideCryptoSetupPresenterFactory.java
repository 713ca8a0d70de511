/*
 * Dagger factory that answers each get() by taking a PCCryptoSetupPresenter from its provider and
 * passing it through the module's binding method, failing if the result is null.
 */
package com.jallevo.crypto;

import com.jallevo.library.crypto.CryptoSetupPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCCryptoModule_ProvideCryptoSetupPresenterFactory implements Factory<CryptoSetupPresenter> {
  private final PCCryptoModule module;
  private final Provider<PCCryptoSetupPresenter> presenterProvider;

  public PCCryptoModule_ProvideCryptoSetupPresenterFactory(
      PCCryptoModule module, Provider<PCCryptoSetupPresenter> presenterProvider) {  
    // These asserts run only when the JVM has assertions enabled.
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CryptoSetupPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideCryptoSetupPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<CryptoSetupPresenter> create(
      PCCryptoModule module, Provider<PCCryptoSetupPresenter> presenterProvider) {  
    return new PCCryptoModule_ProvideCryptoSetupPresenterFactory(module, presenterProvider);
  }
}
