/*
 * Dagger factory that gets the Transformer by calling SerializationModule.provideTransformer and
 * refuses a null result.
 */
package com.jallevo.networking.serialization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SerializationModule_ProvideTransformerFactory implements Factory<Transformer> {
  private final SerializationModule module;

  public SerializationModule_ProvideTransformerFactory(SerializationModule module) {
    // The assert is checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Transformer get() {
    // A null result from the module becomes an exception with this message, so a caller never
    // receives a null Transformer.
    return Preconditions.checkNotNull(
        module.provideTransformer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Transformer> create(SerializationModule module) {
    return new SerializationModule_ProvideTransformerFactory(module);
  }

  /** Proxies {@link SerializationModule#provideTransformer()}. */
  public static Transformer proxyProvideTransformer(SerializationModule instance) {
    return instance.provideTransformer();
  }
}
