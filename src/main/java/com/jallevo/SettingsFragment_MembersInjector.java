/*
 * Fills the five dependency fields of a SettingsFragment from javax.inject Provider objects,
 * implementing Dagger's MembersInjector interface. The providers are handed in once, through
 * create or the constructor, and kept. Each injectMembers call then asks every provider for a
 * value and assigns it straight to the matching fragment field. The static inject methods set one
 * field from a provider the caller passes, with no injector instance needed.
 */
package com.jallevo;

import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.networking.parser.ErrorHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<UserClient> userClientProvider;
  private final Provider<UserSettings> userSettingsProvider;
  private final Provider<AutoUploadClient> autoUploadClientProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<EventDriver> defaultEventDriverProvider;

  public SettingsFragment_MembersInjector(Provider<UserClient> userClientProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<EventDriver> defaultEventDriverProvider) {  
    // These asserts only run when the VM has assertions enabled. Otherwise a null provider is
    // stored as-is and is first touched when injectMembers calls get().
    assert userClientProvider != null;
    this.userClientProvider = userClientProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
    assert autoUploadClientProvider != null;
    this.autoUploadClientProvider = autoUploadClientProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert defaultEventDriverProvider != null;
    this.defaultEventDriverProvider = defaultEventDriverProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and returns the injector as the
   * MembersInjector interface type.
   */
  public static MembersInjector<SettingsFragment> create(Provider<UserClient> userClientProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<EventDriver> defaultEventDriverProvider) {  
      return new SettingsFragment_MembersInjector(userClientProvider, userSettingsProvider, autoUploadClientProvider, errorHandlerProvider, defaultEventDriverProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {  
    // Rejects null before any provider is asked, so no provider's get() runs for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether two fragments share one UserClient depends on
    // what the provider returns, not on this class.
    instance.userClient = userClientProvider.get();
    instance.userSettings = userSettingsProvider.get();
    instance.autoUploadClient = autoUploadClientProvider.get();
    instance.errorHandler = errorHandlerProvider.get();
    instance.defaultEventDriver = defaultEventDriverProvider.get();
  }

  /**
   * Sets userClient alone from the given provider, with no null check on instance. The static
   * methods below do the same for one field each.
   */
  public static void injectUserClient(
      SettingsFragment instance, Provider<UserClient> userClientProvider) {  
    instance.userClient = userClientProvider.get();
  }

  public static void injectUserSettings(
      SettingsFragment instance, Provider<UserSettings> userSettingsProvider) {  
    instance.userSettings = userSettingsProvider.get();
  }

  public static void injectAutoUploadClient(
      SettingsFragment instance, Provider<AutoUploadClient> autoUploadClientProvider) {  
    instance.autoUploadClient = autoUploadClientProvider.get();
  }

  public static void injectErrorHandler(
      SettingsFragment instance, Provider<ErrorHandler> errorHandlerProvider) {  
    instance.errorHandler = errorHandlerProvider.get();
  }

  public static void injectDefaultEventDriver(
      SettingsFragment instance, Provider<EventDriver> defaultEventDriverProvider) {  
    instance.defaultEventDriver = defaultEventDriverProvider.get();
  }
}
