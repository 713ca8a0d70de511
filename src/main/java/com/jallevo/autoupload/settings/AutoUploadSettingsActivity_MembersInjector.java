/*
 * Fills the activity's injected fields from Dagger providers. The constructor, or the create
 * factory, stores one provider per field. injectMembers rejects a null instance, hands the error
 * listener to BaseActivity's injector, and then calls get() on each remaining provider once to set
 * its field. Each static inject method sets a single field from the provider it is given.
 */
package com.jallevo.autoupload.settings;

import com.jallevo.autoupload.AutoUploadController;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoUploadSettingsActivity_MembersInjector implements MembersInjector<AutoUploadSettingsActivity> {
  /**
   * Supplies a field declared on BaseActivity, which is why injectMembers passes it to
   * BaseActivity_MembersInjector rather than setting it here.
   */
  private final Provider<ErrorListener> errorListenerProvider;
  private final Provider<UserSettings> userSettingsProvider;
  private final Provider<PCUser> userProvider;
  private final Provider<AutoUploadController> autoUploadControllerProvider;
  private final Provider<MobileDataController> mobileDataControllerProvider;
  private final Provider<BackgroundTasksManager2> backgroundTasksManagerProvider;

  public AutoUploadSettingsActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider,
      Provider<AutoUploadController> autoUploadControllerProvider,
      Provider<MobileDataController> mobileDataControllerProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, when injectMembers calls get() on it.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert autoUploadControllerProvider != null;
    this.autoUploadControllerProvider = autoUploadControllerProvider;
    assert mobileDataControllerProvider != null;
    this.mobileDataControllerProvider = mobileDataControllerProvider;
    assert backgroundTasksManagerProvider != null;
    this.backgroundTasksManagerProvider = backgroundTasksManagerProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the new injector.
   */
  public static MembersInjector<AutoUploadSettingsActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<PCUser> userProvider,
      Provider<AutoUploadController> autoUploadControllerProvider,
      Provider<MobileDataController> mobileDataControllerProvider,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    return new AutoUploadSettingsActivity_MembersInjector(errorListenerProvider, userSettingsProvider, userProvider, autoUploadControllerProvider, mobileDataControllerProvider, backgroundTasksManagerProvider);
  }

  @Override
  public void injectMembers(AutoUploadSettingsActivity instance) {
    // Fails with a clear message before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Goes through the base class's injector so the inherited field is set the same way as for
    // other BaseActivity subclasses.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    instance.userSettings = userSettingsProvider.get();
    // The field filled here is marked @Nullable in the activity.
    instance.user = userProvider.get();
    instance.autoUploadController = autoUploadControllerProvider.get();
    instance.mobileDataController = mobileDataControllerProvider.get();
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check instance for null, so a null instance throws
   * NullPointerException when the field is assigned.
   */
  public static void injectUserSettings(AutoUploadSettingsActivity instance,
      Provider<UserSettings> userSettingsProvider) {
    instance.userSettings = userSettingsProvider.get();
  }

  public static void injectUser(AutoUploadSettingsActivity instance, Provider<PCUser> userProvider) {
    instance.user = userProvider.get();
  }

  public static void injectAutoUploadController(AutoUploadSettingsActivity instance,
      Provider<AutoUploadController> autoUploadControllerProvider) {
    instance.autoUploadController = autoUploadControllerProvider.get();
  }

  public static void injectMobileDataController(AutoUploadSettingsActivity instance,
      Provider<MobileDataController> mobileDataControllerProvider) {
    instance.mobileDataController = mobileDataControllerProvider.get();
  }

  public static void injectBackgroundTasksManager(AutoUploadSettingsActivity instance,
      Provider<BackgroundTasksManager2> backgroundTasksManagerProvider) {
    instance.backgroundTasksManager = backgroundTasksManagerProvider.get();
  }
}
