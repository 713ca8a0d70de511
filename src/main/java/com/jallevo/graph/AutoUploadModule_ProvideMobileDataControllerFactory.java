/*
 * Adapts AutoUploadModule.provideMobileDataController to a Dagger Factory. It holds providers for
 * the background task manager, the user settings and a possibly null user. On each get(), it
 * fetches all three in parameter order and passes them to the module, which adds a new
 * single-thread executor. It then rejects a null controller.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.settings.MobileDataController;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoUploadModule_ProvideMobileDataControllerFactory
    implements Factory<MobileDataController> {
  private final AutoUploadModule module;

  private final Provider<BackgroundTasksManager2> backgroundTasksManager2Provider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<PCUser> userProvider;

  public AutoUploadModule_ProvideMobileDataControllerFactory(
      AutoUploadModule module,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider) {
    // Each non-null check depends on assertions being enabled at runtime.
    assert module != null;
    this.module = module;
    assert backgroundTasksManager2Provider != null;
    this.backgroundTasksManager2Provider = backgroundTasksManager2Provider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  public MobileDataController get() {
    // Every call creates a new controller, and through the module a new executor thread. Callers
    // that invoke get() repeatedly therefore accumulate executors.
    return Preconditions.checkNotNull(
        module.provideMobileDataController(
            backgroundTasksManager2Provider.get(),
            userSettingsProvider.get(),
            userProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MobileDataController> create(
      AutoUploadModule module,
      Provider<BackgroundTasksManager2> backgroundTasksManager2Provider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider) {
    return new AutoUploadModule_ProvideMobileDataControllerFactory(
        module, backgroundTasksManager2Provider, userSettingsProvider, userProvider);
  }
}
