/*
 * Supplies the @AutoUploadTask BackgroundTaskFactory: get pulls the upload factory from
 * implProvider and passes it through BackgroundTaskModule.provideAutoUploadFactory, rejecting a
 * null result. create is the static entry point that builds this provider from a module instance
 * and the upstream provider.
 */
package com.jallevo.graph;

import com.jallevo.library.networking.task.BackgroundTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackgroundTaskModule_ProvideAutoUploadFactoryFactory implements Factory<BackgroundTaskFactory> {
  private final BackgroundTaskModule module;

  private final Provider<BackgroundTaskFactory> implProvider;

  /**
   * Both arguments are checked only by assert, which runs just when the JVM has assertions
   * enabled.
   */
  public BackgroundTaskModule_ProvideAutoUploadFactoryFactory(BackgroundTaskModule module, Provider<BackgroundTaskFactory> implProvider) {  
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override 
  public BackgroundTaskFactory get() {  
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // method returns null.
    return Preconditions.checkNotNull(
        module.provideAutoUploadFactory(implProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackgroundTaskFactory> create(BackgroundTaskModule module, Provider<BackgroundTaskFactory> implProvider) {  
    return new BackgroundTaskModule_ProvideAutoUploadFactoryFactory(module, implProvider);
  }
}
