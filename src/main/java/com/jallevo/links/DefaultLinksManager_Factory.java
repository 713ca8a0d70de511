/*
 * Builds DefaultLinksManager instances for the dependency graph. get() resolves DBHelper
 * immediately but passes the LinksApi provider on unresolved, so the manager fetches the API on
 * each call. create returns a factory, and newDefaultLinksManager constructs a manager directly
 * from given dependencies.
 */
package com.jallevo.links;

import com.jallevo.library.database.DBHelper;
import com.jallevo.networking.LinksApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultLinksManager_Factory implements Factory<DefaultLinksManager> {
  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<LinksApi> apiProvider;

  public DefaultLinksManager_Factory(
      Provider<DBHelper> dbHelperProvider, Provider<LinksApi> apiProvider) {
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public DefaultLinksManager get() {
    // Nothing is cached here, so each get() returns a new manager.
    return new DefaultLinksManager(dbHelperProvider.get(), apiProvider);
  }

  public static Factory<DefaultLinksManager> create(
      Provider<DBHelper> dbHelperProvider, Provider<LinksApi> apiProvider) {
    return new DefaultLinksManager_Factory(dbHelperProvider, apiProvider);
  }

  /** Proxies {@link DefaultLinksManager#DefaultLinksManager(DBHelper, Provider)}. */
  public static DefaultLinksManager newDefaultLinksManager(
      DBHelper dbHelper, Provider<LinksApi> apiProvider) {
    return new DefaultLinksManager(dbHelper, apiProvider);
  }
}
