/*
 * Dagger factory that builds a DefaultApplicationLockManager from three providers. get() resolves
 * each provider and constructs a new manager on every call. Each new manager registers its own
 * background-lock subscription in its constructor.
 */
package com.jallevo.appnavigation.passcode;

import com.jallevo.account.UserProvider;
import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.database.DBHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultApplicationLockManager_Factory
    implements Factory<DefaultApplicationLockManager> {
  private final Provider<ApplicationStateProvider> applicationStateProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<UserProvider> userProvider;

  public DefaultApplicationLockManager_Factory(
      Provider<ApplicationStateProvider> applicationStateProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<UserProvider> userProvider) {
    // Null providers are caught here only when assertions are enabled.
    assert applicationStateProvider != null;
    this.applicationStateProvider = applicationStateProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  public DefaultApplicationLockManager get() {
    // The dependencies are resolved at the moment a manager is built, not when the factory is
    // created.
    return new DefaultApplicationLockManager(
        applicationStateProvider.get(), dbHelperProvider.get(), userProvider.get());
  }

  public static Factory<DefaultApplicationLockManager> create(
      Provider<ApplicationStateProvider> applicationStateProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<UserProvider> userProvider) {
    return new DefaultApplicationLockManager_Factory(
        applicationStateProvider, dbHelperProvider, userProvider);
  }

  /**
   * Builds a manager from dependencies that are already resolved, without going through the
   * providers.
   */
  public static DefaultApplicationLockManager newDefaultApplicationLockManager(
      ApplicationStateProvider applicationStateProvider,
      DBHelper dbHelper,
      UserProvider userProvider) {
    return new DefaultApplicationLockManager(applicationStateProvider, dbHelper, userProvider);
  }
}
