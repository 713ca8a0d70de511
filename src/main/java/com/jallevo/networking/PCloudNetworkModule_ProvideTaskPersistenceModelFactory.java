/*
 * Supplies a TaskPersistenceModel that the module builds from a DBHelper and a
 * BackgroundTaskFactory, both fetched from their providers on each get call. The providers are
 * queried in argument order, the database helper first, before the module method runs. A null
 * model from the module raises a NullPointerException.
 */
package com.jallevo.networking;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.TaskPersistenceModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideTaskPersistenceModelFactory
    implements Factory<TaskPersistenceModel> {
  private final PCloudNetworkModule module;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<BackgroundTaskFactory> taskFactoryProvider;

  public PCloudNetworkModule_ProvideTaskPersistenceModelFactory(
      PCloudNetworkModule module,
      Provider<DBHelper> dbHelperProvider,
      Provider<BackgroundTaskFactory> taskFactoryProvider) {
    // These checks run only when the JVM has assertions enabled; without them a null module or
    // provider is stored and fails with NullPointerException on the first get call.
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

  public static Factory<TaskPersistenceModel> create(
      PCloudNetworkModule module,
      Provider<DBHelper> dbHelperProvider,
      Provider<BackgroundTaskFactory> taskFactoryProvider) {
    return new PCloudNetworkModule_ProvideTaskPersistenceModelFactory(
        module, dbHelperProvider, taskFactoryProvider);
  }
}
