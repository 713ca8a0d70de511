/*
 * A Dagger factory that makes a new FavouriteTaskFactory on each get(), using the database the
 * provider currently returns.
 */
package com.jallevo.abstraction.networking.tasks;

import com.jallevo.library.database.PCDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavouriteTaskFactory_Factory implements Factory<FavouriteTaskFactory> {
  private final Provider<PCDatabase> databaseProvider;

  public FavouriteTaskFactory_Factory(Provider<PCDatabase> databaseProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FavouriteTaskFactory get() {
    return new FavouriteTaskFactory(databaseProvider.get());
  }

  public static Factory<FavouriteTaskFactory> create(Provider<PCDatabase> databaseProvider) {
    return new FavouriteTaskFactory_Factory(databaseProvider);
  }
}
