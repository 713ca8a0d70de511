/*
 * Supplies the BackgroundTaskNotifier binding. It passes the Context from its provider to
 * PCloudNetworkModule.provideBackgroundTaskNotifier and rejects a null result.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.library.networking.task.BackgroundTaskNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideBackgroundTaskNotifierFactory implements Factory<BackgroundTaskNotifier> {
  private final PCloudNetworkModule module;

  private final Provider<Context> contextProvider;

  public PCloudNetworkModule_ProvideBackgroundTaskNotifierFactory(PCloudNetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BackgroundTaskNotifier get() {
    return Preconditions.checkNotNull(
        module.provideBackgroundTaskNotifier(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackgroundTaskNotifier> create(PCloudNetworkModule module, Provider<Context> contextProvider) {  
      return new PCloudNetworkModule_ProvideBackgroundTaskNotifierFactory(module, contextProvider);
  }
}
