/*
 * Fills the three injectable fields of a RateTheAppFragment (user, controller and settings) from
 * providers that are handed over once, at construction. The static create method and the
 * constructor are interchangeable ways to build it. injectMembers asks each provider for a value
 * every time it runs, so what a repeated injection gets depends on how each provider is scoped.
 * The static inject methods set one field each and skip the null check.
 */
package com.jallevo.rate;

import com.jallevo.library.model.PCUser;
import com.jallevo.library.settings.UserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateTheAppFragment_MembersInjector implements MembersInjector<RateTheAppFragment> {
  private final Provider<PCUser> userProvider;
  private final Provider<RateTheAppController> rateTheAppControllerProvider;
  private final Provider<UserSettings> userSettingsProvider;

  public RateTheAppFragment_MembersInjector(
      Provider<PCUser> userProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<UserSettings> userSettingsProvider) {
    // Asserts run only when the JVM enables them; otherwise a null provider is stored and fails
    // later at get().
    assert userProvider != null;
    this.userProvider = userProvider;
    assert rateTheAppControllerProvider != null;
    this.rateTheAppControllerProvider = rateTheAppControllerProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<RateTheAppFragment> create(
      Provider<PCUser> userProvider,
      Provider<RateTheAppController> rateTheAppControllerProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new RateTheAppFragment_MembersInjector(
        userProvider, rateTheAppControllerProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(RateTheAppFragment instance) {
    // A null target fails fast with a NullPointerException instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.user = userProvider.get();
    instance.rateTheAppController = rateTheAppControllerProvider.get();
    instance.userSettings = userSettingsProvider.get();
  }

  public static void injectUser(RateTheAppFragment instance, Provider<PCUser> userProvider) {
    instance.user = userProvider.get();
  }

  public static void injectRateTheAppController(
      RateTheAppFragment instance, Provider<RateTheAppController> rateTheAppControllerProvider) {
    instance.rateTheAppController = rateTheAppControllerProvider.get();
  }

  public static void injectUserSettings(
      RateTheAppFragment instance, Provider<UserSettings> userSettingsProvider) {
    instance.userSettings = userSettingsProvider.get();
  }
}
