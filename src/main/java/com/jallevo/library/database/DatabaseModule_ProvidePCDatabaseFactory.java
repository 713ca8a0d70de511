/*
 * Dagger factory that hands out the PCDatabase from DatabaseModule.providePCDatabase. Each get
 * call invokes the module method again, and a null result is rejected.
 */
package com.jallevo.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvidePCDatabaseFactory implements Factory<PCDatabase> {
  private final DatabaseModule module;

  public DatabaseModule_ProvidePCDatabaseFactory(DatabaseModule module) {
    // These asserts reject a null module only when Java assertions are enabled at run time.
    assert module != null;
    this.module = module;
  }

  @Override
  public PCDatabase get() {
    return Preconditions.checkNotNull(
        module.providePCDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCDatabase> create(DatabaseModule module) {
    return new DatabaseModule_ProvidePCDatabaseFactory(module);
  }
}
