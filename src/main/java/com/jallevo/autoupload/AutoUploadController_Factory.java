/*
 * Dagger factory that builds an AutoUploadController from five providers, one per constructor
 * argument. Each get call makes a new controller and asks every provider for a value again, so
 * whether dependencies are shared depends on the providers, not on this class.
 */
package com.jallevo.autoupload;

import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.rate.RateTheAppController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadController_Factory implements Factory<AutoUploadController> {
  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<AutoUploadClient> autoUploadClientProvider;

  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<PCUser> userProvider;

  /**
   * The asserts reject null providers only when Java assertions are enabled; otherwise a null
   * provider fails later, at the first get.
   */
  public AutoUploadController_Factory(
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider) {
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert autoUploadClientProvider != null;
    this.autoUploadClientProvider = autoUploadClientProvider;
    assert rateTheAppControllerProvider != null;
    this.rateTheAppControllerProvider = rateTheAppControllerProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  public AutoUploadController get() {
    // The user provider may yield null, which the controller accepts as a missing user.
    return new AutoUploadController(
        errorHandlerProvider.get(),
        autoUploadClientProvider.get(),
        rateTheAppControllerProvider.get(),
        userSettingsProvider.get(),
        userProvider.get());
  }

  /**
   * Static entry point that wraps the given providers in a new factory without calling any of
   * them.
   */
  public static Factory<AutoUploadController> create(
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider) {
    return new AutoUploadController_Factory(
        errorHandlerProvider,
        autoUploadClientProvider,
        rateTheAppControllerProvider,
        userSettingsProvider,
        userProvider);
  }
}
