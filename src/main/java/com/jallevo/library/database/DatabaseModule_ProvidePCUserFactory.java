/*
 * Dagger factory that, on every get call, takes a DBHelper from its provider and passes it to
 * DatabaseModule.providePCUser, returning that user as is.
 */
package com.jallevo.library.database;

import android.support.annotation.Nullable;

import com.jallevo.library.model.PCUser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseModule_ProvidePCUserFactory implements Factory<PCUser> {
  private final DatabaseModule module;

  private final Provider<DBHelper> dbHelperProvider;

  public DatabaseModule_ProvidePCUserFactory(
      DatabaseModule module, Provider<DBHelper> dbHelperProvider) {
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  /**
   * Unlike the other module factories here, there is no null check: providePCUser is allowed to
   * return null, so whoever injects a PCUser must handle null.
   */
  @Nullable
  @Override
  public PCUser get() {
    return module.providePCUser(dbHelperProvider.get());
  }

  public static Factory<PCUser> create(
      DatabaseModule module, Provider<DBHelper> dbHelperProvider) {
    return new DatabaseModule_ProvidePCUserFactory(module, dbHelperProvider);
  }
}
