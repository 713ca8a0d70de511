/*
 * Supplies DeepLinkDestinationHolder instances: create returns one shared stateless factory, and
 * each get call constructs a new holder.
 */
package com.jallevo.deeplinks;

import dagger.internal.Factory;

public final class DeepLinkDestinationHolder_Factory implements Factory<DeepLinkDestinationHolder> {
  private static final DeepLinkDestinationHolder_Factory INSTANCE = new DeepLinkDestinationHolder_Factory();

  @Override
  public DeepLinkDestinationHolder get() {  
    return new DeepLinkDestinationHolder();
  }

  public static Factory<DeepLinkDestinationHolder> create() {
    return INSTANCE;
  }
}
