/*
 * Supplies a ChunkSizeStrategy by passing the Context from its provider to
 * SubscriptionsModule.provideChunkSizeStrategy; that method builds a new
 * HeapSizeChunkSizeStrategy, so every get() call returns a new strategy.
 */
package com.jallevo.networking.subscribe;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionsModule_ProvideChunkSizeStrategyFactory implements Factory<ChunkSizeStrategy> {
  private final SubscriptionsModule module;

  private final Provider<Context> contextProvider;

  public SubscriptionsModule_ProvideChunkSizeStrategyFactory(
      SubscriptionsModule module, Provider<Context> contextProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored and fail later in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChunkSizeStrategy get() {
    // A null result raises NullPointerException with this message, because the binding is not
    // marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideChunkSizeStrategy(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChunkSizeStrategy> create(
      SubscriptionsModule module, Provider<Context> contextProvider) {
    return new SubscriptionsModule_ProvideChunkSizeStrategyFactory(module, contextProvider);
  }

  /** Proxies {@link SubscriptionsModule#provideChunkSizeStrategy(Context)}. */
  public static ChunkSizeStrategy proxyProvideChunkSizeStrategy(
      SubscriptionsModule instance, Context context) {
    return instance.provideChunkSizeStrategy(context);
  }
}
