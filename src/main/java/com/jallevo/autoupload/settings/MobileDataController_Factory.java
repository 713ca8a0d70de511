/*
 * Builds a new MobileDataController on each get() call, taking one value from each of the four
 * providers in the constructor's parameter order. create is a static shortcut to the constructor.
 * The constructor asserts that no provider is null, a check that applies only when assertions are
 * enabled.
 */
package com.jallevo.autoupload.settings;

import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.UserSettings;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class MobileDataController_Factory implements Factory<MobileDataController> {
  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;
  private final Provider<UserSettings> userSettingsProvider;
  private final Provider<PCUser> userProvider;
  private final Provider<Executor> executorProvider;

  public MobileDataController_Factory(Provider<BackgroundTasksManager2> backgroundTasksManagerProvider, Provider<UserSettings> userSettingsProvider, Provider<PCUser> userProvider, Provider<Executor> executorProvider) {  
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;  
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;  
    assert userProvider != null;
    this.userProvider = userProvider;  
    assert executorProvider != null;
    this.executorProvider = executorProvider;
  }

  @Override
  public MobileDataController get() {  
    // The user value is passed as is; the controller accepts a null user and then skips storing
    // the setting.
    return new MobileDataController(backgroundTasksManagerProvider.get(), userSettingsProvider.get(), userProvider.get(), executorProvider.get());
  }

  public static Factory<MobileDataController> create(Provider<BackgroundTasksManager2> backgroundTasksManagerProvider, Provider<UserSettings> userSettingsProvider, Provider<PCUser> userProvider, Provider<Executor> executorProvider) {  
    return new MobileDataController_Factory(backgroundTasksManagerProvider, userSettingsProvider, userProvider, executorProvider);
  }
}
