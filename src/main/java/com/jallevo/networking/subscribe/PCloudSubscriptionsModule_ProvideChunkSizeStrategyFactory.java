/*
 * Supplies ChunkSizeStrategy values by calling PCloudSubscriptionsModule.provideChunkSizeStrategy
 * with a Context taken from its provider.
 */
package com.jallevo.networking.subscribe;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudSubscriptionsModule_ProvideChunkSizeStrategyFactory implements Factory<ChunkSizeStrategy> {
  private final PCloudSubscriptionsModule module;

  private final Provider<Context> contextProvider;

  public PCloudSubscriptionsModule_ProvideChunkSizeStrategyFactory(PCloudSubscriptionsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call fetches a Context and builds a new strategy; a null result from the module is
   * rejected with a NullPointerException carrying the given message.
   */
  @Override 
  public ChunkSizeStrategy get() {  
    return Preconditions.checkNotNull(
        module.provideChunkSizeStrategy(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChunkSizeStrategy> create(PCloudSubscriptionsModule module, Provider<Context> contextProvider) {  
    return new PCloudSubscriptionsModule_ProvideChunkSizeStrategyFactory(module, contextProvider);
  }

  /** Proxies {@link PCloudSubscriptionsModule#provideChunkSizeStrategy(Context)}. */
  public static ChunkSizeStrategy proxyProvideChunkSizeStrategy(PCloudSubscriptionsModule instance, Context context) {
    return instance.provideChunkSizeStrategy(context);
  }
}
