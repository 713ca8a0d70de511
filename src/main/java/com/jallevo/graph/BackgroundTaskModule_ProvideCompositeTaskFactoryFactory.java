/*
 * Produces the composite BackgroundTaskFactory. get resolves the auto upload, favourite and upload
 * factories and the DownloadTaskFactory, then passes them in that order to
 * BackgroundTaskModule.provideCompositeTaskFactory, which returns the routing lambda. The argument
 * order must match the module method's. The three BackgroundTaskFactory providers share one type,
 * so a swap would not be caught. create builds an instance from the module and the four providers.
 */
package com.jallevo.graph;

import com.jallevo.abstraction.networking.tasks.DownloadTaskFactory;
import com.jallevo.library.networking.task.BackgroundTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackgroundTaskModule_ProvideCompositeTaskFactoryFactory implements Factory<BackgroundTaskFactory> {
  private final BackgroundTaskModule module;

  /**
   * These three providers are told apart only by position. A mix-up would still compile and route
   * action ids to the wrong factory.
   */
  private final Provider<BackgroundTaskFactory> autoUploadFactoryProvider;

  private final Provider<BackgroundTaskFactory> favouriteFactoryProvider;

  private final Provider<BackgroundTaskFactory> uploadFactoryProvider;

  private final Provider<DownloadTaskFactory> downloadTaskFactoryProvider;

  public BackgroundTaskModule_ProvideCompositeTaskFactoryFactory(BackgroundTaskModule module, Provider<BackgroundTaskFactory> autoUploadFactoryProvider, Provider<BackgroundTaskFactory> favouriteFactoryProvider, Provider<BackgroundTaskFactory> uploadFactoryProvider, Provider<DownloadTaskFactory> downloadTaskFactoryProvider) {  
    assert module != null;
    this.module = module;
    assert autoUploadFactoryProvider != null;
    this.autoUploadFactoryProvider = autoUploadFactoryProvider;
    assert favouriteFactoryProvider != null;
    this.favouriteFactoryProvider = favouriteFactoryProvider;
    assert uploadFactoryProvider != null;
    this.uploadFactoryProvider = uploadFactoryProvider;
    assert downloadTaskFactoryProvider != null;
    this.downloadTaskFactoryProvider = downloadTaskFactoryProvider;
  }

  @Override 
  public BackgroundTaskFactory get() {  
    // All four delegates are resolved here, before any task is created, and each call returns a
    // new lambda over them. A lambda expression is never null, so this check cannot fail.
    return Preconditions.checkNotNull(
        module.provideCompositeTaskFactory(autoUploadFactoryProvider.get(), favouriteFactoryProvider.get(), uploadFactoryProvider.get(), downloadTaskFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackgroundTaskFactory> create(BackgroundTaskModule module, Provider<BackgroundTaskFactory> autoUploadFactoryProvider, Provider<BackgroundTaskFactory> favouriteFactoryProvider, Provider<BackgroundTaskFactory> uploadFactoryProvider, Provider<DownloadTaskFactory> downloadTaskFactoryProvider) {  
    return new BackgroundTaskModule_ProvideCompositeTaskFactoryFactory(module, autoUploadFactoryProvider, favouriteFactoryProvider, uploadFactoryProvider, downloadTaskFactoryProvider);
  }
}
