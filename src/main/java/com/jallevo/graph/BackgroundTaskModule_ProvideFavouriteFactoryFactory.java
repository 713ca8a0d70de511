/*
 * Supplies the @FavouriteFileTask factory. get resolves FavouriteTaskFactory from implProvider and
 * returns it through BackgroundTaskModule.provideFavouriteFactory, which passes it back unchanged,
 * typed as BackgroundTaskFactory. create builds this provider from a module and the upstream
 * provider.
 */
package com.jallevo.graph;

import com.jallevo.abstraction.networking.tasks.FavouriteTaskFactory;
import com.jallevo.library.networking.task.BackgroundTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackgroundTaskModule_ProvideFavouriteFactoryFactory implements Factory<BackgroundTaskFactory> {
  private final BackgroundTaskModule module;

  private final Provider<FavouriteTaskFactory> implProvider;

  public BackgroundTaskModule_ProvideFavouriteFactoryFactory(BackgroundTaskModule module, Provider<FavouriteTaskFactory> implProvider) {  
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override 
  public BackgroundTaskFactory get() {  
    // The module returns its argument as is, so a null from implProvider throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideFavouriteFactory(implProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackgroundTaskFactory> create(BackgroundTaskModule module, Provider<FavouriteTaskFactory> implProvider) {  
    return new BackgroundTaskModule_ProvideFavouriteFactoryFactory(module, implProvider);
  }
}
