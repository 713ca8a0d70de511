/*
 * Dagger factory for PCNavigationPresenterFactory. It holds the two presenter providers and, on
 * every get() call, wraps them in a new PCNavigationPresenterFactory. The static create and proxy
 * methods build the factory or the target object directly from the same two providers.
 */
package com.jallevo.navigation;

import com.jallevo.library.crypto.CryptoNavigationPresenter;
import com.jallevo.library.navigation.NavigationPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PCNavigationPresenterFactory_Factory
    implements Factory<PCNavigationPresenterFactory> {
  private final Provider<NavigationPresenter> presenterProvider;

  private final Provider<CryptoNavigationPresenter> cryptoPresenterProvider;

  public PCNavigationPresenterFactory_Factory(
      Provider<NavigationPresenter> presenterProvider,
      Provider<CryptoNavigationPresenter> cryptoPresenterProvider) {
    // These null checks only take effect when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert cryptoPresenterProvider != null;
    this.cryptoPresenterProvider = cryptoPresenterProvider;
  }

  @Override
  public PCNavigationPresenterFactory get() {
    // A new PCNavigationPresenterFactory is built on each call. It receives the providers
    // themselves, so no presenter is created here.
    return new PCNavigationPresenterFactory(presenterProvider, cryptoPresenterProvider);
  }

  public static Factory<PCNavigationPresenterFactory> create(
      Provider<NavigationPresenter> presenterProvider,
      Provider<CryptoNavigationPresenter> cryptoPresenterProvider) {
    // Static entry point used to wire this factory; the arguments keep the constructor's order.
    return new PCNavigationPresenterFactory_Factory(presenterProvider, cryptoPresenterProvider);
  }

  /** Proxies {@link PCNavigationPresenterFactory#PCNavigationPresenterFactory(Provider, Provider)}. */
  public static PCNavigationPresenterFactory newPCNavigationPresenterFactory(
      Provider<NavigationPresenter> presenterProvider,
      Provider<CryptoNavigationPresenter> cryptoPresenterProvider) {
    return new PCNavigationPresenterFactory(presenterProvider, cryptoPresenterProvider);
  }
}
