/*
 * Supplies RateTheAppController to the graph by holding the module and one provider for each
 * parameter of provideRateTheAppController. Each get() call reads all five providers, passes their
 * values to the module method and returns the new controller, failing if that method returns null.
 * Nothing is cached, so every call builds a fresh controller and queries every provider again.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.rate.RateTheAppController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PcloudRateTheAppModule_ProvideRateTheAppControllerFactory
    implements Factory<RateTheAppController> {
  private final PcloudRateTheAppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PCUser> userProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<PCApiConnector> apiConnectorProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public PcloudRateTheAppModule_ProvideRateTheAppControllerFactory(
      PcloudRateTheAppModule module,
      Provider<Context> contextProvider,
      Provider<PCUser> userProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<UserSettings> userSettingsProvider) {
    // These asserts guard against a null module or provider only when assertions are enabled at
    // runtime; with them off, a null is stored and surfaces as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert apiConnectorProvider != null;
    this.apiConnectorProvider = apiConnectorProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public RateTheAppController get() {
    // A null user from userProvider passes straight through to the module, which accepts it as
    // @Nullable; only a null controller triggers this check.
    return Preconditions.checkNotNull(
        module.provideRateTheAppController(
            contextProvider.get(),
            userProvider.get(),
            dbHelperProvider.get(),
            apiConnectorProvider.get(),
            userSettingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart to the constructor, taking the same arguments in the same order.
   */
  public static Factory<RateTheAppController> create(
      PcloudRateTheAppModule module,
      Provider<Context> contextProvider,
      Provider<PCUser> userProvider,
      Provider<DBHelper> dbHelperProvider,
      Provider<PCApiConnector> apiConnectorProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new PcloudRateTheAppModule_ProvideRateTheAppControllerFactory(
        module,
        contextProvider,
        userProvider,
        dbHelperProvider,
        apiConnectorProvider,
        userSettingsProvider);
  }
}
