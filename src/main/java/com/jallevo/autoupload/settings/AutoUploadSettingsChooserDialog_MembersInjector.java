/*
 * Fills the two injected fields of AutoUploadSettingsChooserDialog from providers. injectMembers
 * takes one UserSettings and one PCUser per call and writes them directly into the fields, which
 * is why those fields are package-visible rather than private. The static inject methods each set
 * one field from its provider. The constructor asserts that both providers are non-null, a check
 * that runs only when assertions are enabled.
 */
package com.jallevo.autoupload.settings;

import com.jallevo.library.model.PCUser;
import com.jallevo.library.settings.UserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoUploadSettingsChooserDialog_MembersInjector implements MembersInjector<AutoUploadSettingsChooserDialog> {
  private final Provider<UserSettings> userSettingsProvider;
  private final Provider<PCUser> userProvider;

  public AutoUploadSettingsChooserDialog_MembersInjector(Provider<UserSettings> userSettingsProvider, Provider<PCUser> userProvider) {  
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;  
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  public static MembersInjector<AutoUploadSettingsChooserDialog> create(Provider<UserSettings> userSettingsProvider, Provider<PCUser> userProvider) {
    return new AutoUploadSettingsChooserDialog_MembersInjector(userSettingsProvider, userProvider);
  }

  @Override
  public void injectMembers(AutoUploadSettingsChooserDialog instance) {
    // A null dialog is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.userSettings = userSettingsProvider.get();  
    instance.user = userProvider.get();
  }

  public static void injectUserSettings(AutoUploadSettingsChooserDialog instance, Provider<UserSettings> userSettingsProvider) {  
    instance.userSettings = userSettingsProvider.get();
  }

  public static void injectUser(AutoUploadSettingsChooserDialog instance, Provider<PCUser> userProvider) {  
    instance.user = userProvider.get();
  }
}
