/*
 * Supplies the @BinaryApiHost string by delegating to
 * PCloudNetworkModule.provideBinaryApiHostAddress. It holds no providers because that method takes
 * no arguments.
 */
package com.jallevo.graph;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PCloudNetworkModule_ProvideBinaryApiHostAddressFactory implements Factory<String> {
  private final PCloudNetworkModule module;

  public PCloudNetworkModule_ProvideBinaryApiHostAddressFactory(PCloudNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideBinaryApiHostAddress(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(PCloudNetworkModule module) {  
      return new PCloudNetworkModule_ProvideBinaryApiHostAddressFactory(module);
  }
}
