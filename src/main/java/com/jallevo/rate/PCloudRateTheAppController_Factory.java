/*
 * Builds PCloudRateTheAppController instances for Dagger from one Provider per constructor
 * argument. The providers are stored once. Each get call asks every provider for a value and
 * passes the values to a new controller in constructor order, so no instance is shared between
 * calls.
 */
package com.jallevo.rate;

import android.content.Context;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.settings.UserSettings;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class PCloudRateTheAppController_Factory implements Factory<PCloudRateTheAppController> {
  private final Provider<Context> contextProvider;

  private final Provider<PCUser> userProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public PCloudRateTheAppController_Factory(Provider<Context> contextProvider,
      Provider<PCUser> userProvider, Provider<DBHelper> dbHelperProvider,
      Provider<Executor> executorProvider, Provider<UserSettings> userSettingsProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null is stored and fails later with a NullPointerException in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public PCloudRateTheAppController get() {
    return new PCloudRateTheAppController(
        contextProvider.get(),
        userProvider.get(),
        dbHelperProvider.get(),
        executorProvider.get(),
        userSettingsProvider.get());
  }

  /**
   * Static entry point that builds the same object as the constructor, typed as the Factory
   * interface.
   */
  public static Factory<PCloudRateTheAppController> create(Provider<Context> contextProvider,
      Provider<PCUser> userProvider, Provider<DBHelper> dbHelperProvider,
      Provider<Executor> executorProvider, Provider<UserSettings> userSettingsProvider) {
    return new PCloudRateTheAppController_Factory(
        contextProvider, userProvider, dbHelperProvider, executorProvider, userSettingsProvider);
  }
}
