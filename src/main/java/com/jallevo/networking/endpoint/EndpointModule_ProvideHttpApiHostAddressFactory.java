/*
 * Dagger factory that supplies the HTTP API host address from EndpointModule. get() turns a null
 * result into a NullPointerException through Preconditions.checkNotNull. The static proxy calls
 * the module directly, without that check.
 */
package com.jallevo.networking.endpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EndpointModule_ProvideHttpApiHostAddressFactory implements Factory<String> {
  private final EndpointModule module;

  public EndpointModule_ProvideHttpApiHostAddressFactory(EndpointModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideHttpApiHostAddress(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds a new factory around the given module.
   */
  public static Factory<String> create(EndpointModule module) {
    return new EndpointModule_ProvideHttpApiHostAddressFactory(module);
  }

  /** Proxies {@link EndpointModule#provideHttpApiHostAddress()}. */
  public static String proxyProvideHttpApiHostAddress(EndpointModule instance) {
    return instance.provideHttpApiHostAddress();
  }
}
