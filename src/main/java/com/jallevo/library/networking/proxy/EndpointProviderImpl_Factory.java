/*
 * Dagger factory for EndpointProviderImpl. It keeps three providers and reads the default
 * endpoint, the clock and the crypto manager from them only when get() is called.
 */
package com.jallevo.library.networking.proxy;

import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.utils.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndpointProviderImpl_Factory implements Factory<EndpointProviderImpl> {
  private final Provider<String> defaultEndpointProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<CryptoManager> cryptoManagerProvider;

  public EndpointProviderImpl_Factory(
      Provider<String> defaultEndpointProvider,
      Provider<Clock> clockProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider is
    // accepted here and fails only when get() dereferences it.
    assert defaultEndpointProvider != null;
    this.defaultEndpointProvider = defaultEndpointProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert cryptoManagerProvider != null;
    this.cryptoManagerProvider = cryptoManagerProvider;
  }

  @Override
  public EndpointProviderImpl get() {
    // This method does not cache. Each call builds a new instance, which starts without a penalty
    // and sends the default endpoint to the crypto layer again.
    return new EndpointProviderImpl(
        defaultEndpointProvider.get(), clockProvider.get(), cryptoManagerProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<EndpointProviderImpl> create(
      Provider<String> defaultEndpointProvider,
      Provider<Clock> clockProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    return new EndpointProviderImpl_Factory(
        defaultEndpointProvider, clockProvider, cryptoManagerProvider);
  }
}
