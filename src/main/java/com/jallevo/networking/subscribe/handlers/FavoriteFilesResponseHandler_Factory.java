/*
 * Creates FavoriteFilesResponseHandler objects for Dagger from a DBHelper provider and a
 * FavouritesManager provider, resolving both on every get() call; create and
 * newFavoriteFilesResponseHandler offer the same construction from providers or from plain
 * instances.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.FavouritesManager;
import com.jallevo.library.database.DBHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteFilesResponseHandler_Factory implements Factory<FavoriteFilesResponseHandler> {
  private final Provider<DBHelper> dbHelperProvider;
  private final Provider<FavouritesManager> favouritesManagerProvider;
  public FavoriteFilesResponseHandler_Factory(Provider<DBHelper> dbHelperProvider, Provider<FavouritesManager> favouritesManagerProvider) { 
    // Null providers are rejected here only when assertions are enabled at runtime.
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert favouritesManagerProvider != null;
    this.favouritesManagerProvider = favouritesManagerProvider;
  }

  
  @Override
  public FavoriteFilesResponseHandler get() {
    // The providers are queried in constructor argument order, DBHelper first.
    return new FavoriteFilesResponseHandler(dbHelperProvider.get(), favouritesManagerProvider.get());
  }
  
  public static Factory<FavoriteFilesResponseHandler> create(Provider<DBHelper> dbHelperProvider, Provider<FavouritesManager> favouritesManagerProvider) { 
    return new FavoriteFilesResponseHandler_Factory(dbHelperProvider, favouritesManagerProvider);
  }

  public static FavoriteFilesResponseHandler newFavoriteFilesResponseHandler(DBHelper dbHelper, FavouritesManager favouritesManager) { 
    return new FavoriteFilesResponseHandler(dbHelper, favouritesManager);
  }
}
