/*
 * Supplies the FileObserver binding. It hands the concrete FileObserverServiceImpl from its
 * provider to PCloudApplicationModule.provideFileObserver and returns the result as the
 * FileObserver interface.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.fileobserver.FileObserver;
import com.jallevo.autoupload.fileobserver.FileObserverServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudApplicationModule_ProvideFileObserverFactory implements Factory<FileObserver> {
  private final PCloudApplicationModule module;

  private final Provider<FileObserverServiceImpl> fileObserverProvider;

  public PCloudApplicationModule_ProvideFileObserverFactory(PCloudApplicationModule module, Provider<FileObserverServiceImpl> fileObserverProvider) {
    assert module != null;
    this.module = module;
    assert fileObserverProvider != null;
    this.fileObserverProvider = fileObserverProvider;
  }

  @Override
  public FileObserver get() {
    return Preconditions.checkNotNull(
        module.provideFileObserver(fileObserverProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileObserver> create(PCloudApplicationModule module, Provider<FileObserverServiceImpl> fileObserverProvider) {  
      return new PCloudApplicationModule_ProvideFileObserverFactory(module, fileObserverProvider);
  }
}
