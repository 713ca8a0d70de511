/*
 * Supplies TaskPersistenceModel. It resolves DBHelper and BackgroundTaskFactory from their
 * providers and passes them, in that order, to PCloudNetworkModule.provideTaskPersistenceModel,
 * whose result must not be null.
 */
package com.jallevo.graph;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.TaskPersistenceModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideTaskPersistenceModelFactory implements Factory<TaskPersistenceModel> {
  private final PCloudNetworkModule module;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<BackgroundTaskFactory> taskFactoryProvider;

  /**
   * Both providers and the module are required. The asserts catch a null only when assertions are
   * enabled; otherwise it fails later in get().
   */
  public PCloudNetworkModule_ProvideTaskPersistenceModelFactory(PCloudNetworkModule module, Provider<DBHelper> dbHelperProvider, Provider<BackgroundTaskFactory> taskFactoryProvider) {
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert taskFactoryProvider != null;
    this.taskFactoryProvider = taskFactoryProvider;
  }

  @Override
  public TaskPersistenceModel get() {
    return Preconditions.checkNotNull(
        module.provideTaskPersistenceModel(dbHelperProvider.get(), taskFactoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TaskPersistenceModel> create(PCloudNetworkModule module, Provider<DBHelper> dbHelperProvider, Provider<BackgroundTaskFactory> taskFactoryProvider) {  
      return new PCloudNetworkModule_ProvideTaskPersistenceModelFactory(module, dbHelperProvider, taskFactoryProvider);
  }
}
