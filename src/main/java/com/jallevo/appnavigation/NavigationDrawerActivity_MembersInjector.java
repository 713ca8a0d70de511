/*
 * Fills the injectable fields of a NavigationDrawerActivity from the two Dagger providers this
 * injector holds. injectMembers first hands the error listener to the base activity's injector. It
 * then stores the fragment provider itself on the activity rather than a fragment instance. The
 * activity therefore obtains a fragment only when it calls get() on that provider.
 */
package com.jallevo.appnavigation;

import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerActivity_MembersInjector
    implements MembersInjector<NavigationDrawerActivity> {
  private final Provider<ErrorListener> errorListenerProvider;

  private final Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider;

  public NavigationDrawerActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider) {
    // These assertions run only when assertions are enabled; otherwise a null provider is stored
    // and fails on first use.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert navigationDrawerFragmentProvider != null;
    this.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
  }

  public static MembersInjector<NavigationDrawerActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider) {
    return new NavigationDrawerActivity_MembersInjector(
        errorListenerProvider, navigationDrawerFragmentProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the subclass field, following the class hierarchy from
    // the top down.
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    // The Provider is assigned without calling get(), so no fragment is created during injection.
    instance.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
  }

  /**
   * Static entry for setting just this field on an activity, without touching the error listener.
   */
  public static void injectNavigationDrawerFragmentProvider(
      NavigationDrawerActivity instance,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider) {
    instance.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
  }
}
