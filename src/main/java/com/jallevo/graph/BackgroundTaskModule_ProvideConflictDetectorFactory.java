/*
 * Supplies CryptoUploadTask.ConflictDetector: get fetches PCDatabase from databaseProvider and
 * lets BackgroundTaskModule.provideConflictDetector wrap it in a DatabaseConflictDetector. create
 * builds this provider, and proxyProvideConflictDetector calls the module method directly with an
 * existing database.
 */
package com.jallevo.graph;

import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.networking.task.upload.CryptoUploadTask.ConflictDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackgroundTaskModule_ProvideConflictDetectorFactory implements Factory<ConflictDetector> {
  private final BackgroundTaskModule module;

  private final Provider<PCDatabase> databaseProvider;

  public BackgroundTaskModule_ProvideConflictDetectorFactory(BackgroundTaskModule module, Provider<PCDatabase> databaseProvider) {  
    assert module != null;
    this.module = module;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override 
  public ConflictDetector get() {  
    // Every call creates a new DatabaseConflictDetector, since the module method uses new, so the
    // null check cannot trip.
    return Preconditions.checkNotNull(
        module.provideConflictDetector(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConflictDetector> create(BackgroundTaskModule module, Provider<PCDatabase> databaseProvider) {  
    return new BackgroundTaskModule_ProvideConflictDetectorFactory(module, databaseProvider);
  }

  /**
   * Bypasses both the database provider and the null check.
   */
  public static ConflictDetector proxyProvideConflictDetector(BackgroundTaskModule instance, PCDatabase database) {  
    return instance.provideConflictDetector(database);
  }
}
