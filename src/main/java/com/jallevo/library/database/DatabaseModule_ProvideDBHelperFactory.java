/*
 * Dagger Factory for DBHelper that calls DatabaseModule.provideDBHelper on every get() and keeps
 * nothing itself.
 */
package com.jallevo.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDBHelperFactory implements Factory<DBHelper> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideDBHelperFactory(DatabaseModule module) {
    // The assert only runs with Java assertions enabled; otherwise a null module fails at the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public DBHelper get() {
    // A null helper stops here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideDBHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DBHelper> create(DatabaseModule module) {
    return new DatabaseModule_ProvideDBHelperFactory(module);
  }

  /** Proxies {@link DatabaseModule#provideDBHelper()}. */
  public static DBHelper proxyProvideDBHelper(DatabaseModule instance) {
    return instance.provideDBHelper();
  }
}
