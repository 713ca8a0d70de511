/*
 * Adapts AutoUploadModule.provideAutoUploadController to a Dagger Factory. It holds one provider
 * per constructor argument of the controller: error handler, upload client, rate-the-app
 * controller, user settings and user. On each get(), it asks every provider for a value, calls the
 * module method with them in that order and rejects a null controller. The factory caches nothing,
 * and the module method is unscoped, so every get() yields a new controller.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.autoupload.AutoUploadController;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.rate.RateTheAppController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideAutoUploadControllerFactory
    implements Factory<AutoUploadController> {
  private final AutoUploadModule module;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<AutoUploadClient> autoUploadClientProvider;

  private final Provider<RateTheAppController> rateTheAppControllerProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<PCUser> userProvider;

  public AutoUploadModule_ProvideAutoUploadControllerFactory(
      AutoUploadModule module,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider) {
    // Each provider is asserted non-null only with assertions enabled. Otherwise, a missing
    // provider shows up as a NullPointerException in get().
    assert module != null;
    this.module = module;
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
    // Arguments are fetched in parameter order. checkNotNull guards only the returned controller,
    // not the individual arguments, so a null user still reaches the constructor.
    return Preconditions.checkNotNull(
        module.provideAutoUploadController(
            errorHandlerProvider.get(),
            autoUploadClientProvider.get(),
            rateTheAppControllerProvider.get(),
            userSettingsProvider.get(),
            userProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoUploadController> create(
      AutoUploadModule module,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider) {
    // Argument order here must match the constructor's, because swapping two providers of
    // different types would not compile, but the order is still fixed.
    return new AutoUploadModule_ProvideAutoUploadControllerFactory(
        module,
        errorHandlerProvider,
        autoUploadClientProvider,
        rateTheAppControllerProvider,
        userSettingsProvider,
        userProvider);
  }
}
