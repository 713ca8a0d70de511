/*
 * Supplies the @UploadTask factory: get resolves UploadTaskFactory and returns it unchanged
 * through BackgroundTaskModule.provideUploadFactory, typed as BackgroundTaskFactory. The same
 * binding also backs the auto upload qualifier, so a change here affects both action id routes
 * that reach it.
 */
package com.jallevo.graph;

import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.upload.UploadTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackgroundTaskModule_ProvideUploadFactoryFactory implements Factory<BackgroundTaskFactory> {
  private final BackgroundTaskModule module;

  private final Provider<UploadTaskFactory> implProvider;

  public BackgroundTaskModule_ProvideUploadFactoryFactory(BackgroundTaskModule module, Provider<UploadTaskFactory> implProvider) {  
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  @Override 
  public BackgroundTaskFactory get() {  
    // A null from implProvider reaches the check unchanged and raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUploadFactory(implProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackgroundTaskFactory> create(BackgroundTaskModule module, Provider<UploadTaskFactory> implProvider) {  
    return new BackgroundTaskModule_ProvideUploadFactoryFactory(module, implProvider);
  }
}
