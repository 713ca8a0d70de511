/*
 * Fills the fragment's two injected fields, cryptoSetupPresenter and eventDriver, from their
 * providers, calling get on each provider at every injection. The static inject methods set one
 * field each, for callers that inject fields one at a time.
 */
package com.jallevo.library.crypto;

import com.jallevo.library.clients.EventDriver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportCryptoActivationProgressFragment_MembersInjector implements MembersInjector<SupportCryptoActivationProgressFragment> {
  private final Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider;
  private final Provider<EventDriver> eventDriverProvider;

  public SupportCryptoActivationProgressFragment_MembersInjector(Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider, Provider<EventDriver> eventDriverProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider surfaces
    // later, when injectMembers calls get on it.
    assert cryptoSetupPresenterProvider != null;
    this.cryptoSetupPresenterProvider = cryptoSetupPresenterProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
  }

  public static MembersInjector<SupportCryptoActivationProgressFragment> create(Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider, Provider<EventDriver> eventDriverProvider) {  
      return new SupportCryptoActivationProgressFragment_MembersInjector(cryptoSetupPresenterProvider, eventDriverProvider);
  }

  @Override
  public void injectMembers(SupportCryptoActivationProgressFragment instance) {  
    // Rejects a null target with an explicit message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cryptoSetupPresenter = cryptoSetupPresenterProvider.get();
    instance.eventDriver = eventDriverProvider.get();
  }

  /**
   * Sets only this field and leaves eventDriver unchanged.
   */
  public static void injectCryptoSetupPresenter(SupportCryptoActivationProgressFragment instance, Provider<CryptoSetupPresenter> cryptoSetupPresenterProvider) {
    instance.cryptoSetupPresenter = cryptoSetupPresenterProvider.get();
  }

  public static void injectEventDriver(SupportCryptoActivationProgressFragment instance, Provider<EventDriver> eventDriverProvider) {
    instance.eventDriver = eventDriverProvider.get();
  }
}
