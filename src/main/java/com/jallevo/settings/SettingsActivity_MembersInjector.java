/*
 * Sets up SettingsActivity in three steps that follow its class chain: the error listener through
 * the BaseActivity injector, the navigation drawer fragment provider through the
 * NavigationDrawerActivity injector, and then its own settingsFragment. The settings fragment is a
 * single instance taken from its provider, while the drawer dependency is passed on as a provider.
 * injectSettingsFragment sets only that last field and leaves the superclass members untouched.
 */
package com.jallevo.settings;

import com.jallevo.appnavigation.DefaultNavigationDrawerFragment;
import com.jallevo.appnavigation.NavigationDrawerActivity_MembersInjector;
import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<ErrorListener> errorListenerProvider;

  private final Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider;

  private final Provider<SettingsFragment> settingsFragmentProvider;

  public SettingsActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider,
      Provider<SettingsFragment> settingsFragmentProvider) {
    // Assertions run only with -ea; without them a null provider is kept and fails when it is
    // first used.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert navigationDrawerFragmentProvider != null;
    this.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
    assert settingsFragmentProvider != null;
    this.settingsFragmentProvider = settingsFragmentProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider,
      Provider<SettingsFragment> settingsFragmentProvider) {
    return new SettingsActivity_MembersInjector(
        errorListenerProvider, navigationDrawerFragmentProvider, settingsFragmentProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The null check comes before all three steps, so a null activity fails before any superclass
    // helper is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    NavigationDrawerActivity_MembersInjector.injectNavigationDrawerFragmentProvider(
        instance, navigationDrawerFragmentProvider);
    // get is called on every injectMembers call, so a second injection replaces the fragment with
    // whatever the provider returns at that point.
    instance.settingsFragment = settingsFragmentProvider.get();
  }

  public static void injectSettingsFragment(
      SettingsActivity instance, Provider<SettingsFragment> settingsFragmentProvider) {
    instance.settingsFragment = settingsFragmentProvider.get();
  }
}
