/*
 * Fills the dependencies of ActionBarNavigationDrawerActivity for the Dagger framework. It holds
 * one Provider for the error listener and one for the navigation drawer fragment, both given at
 * construction, either directly or through create. injectMembers hands the error listener to the
 * base activity's injector. It stores the fragment Provider itself on the activity, so the
 * activity obtains the fragment only when it calls get.
 */
package com.jallevo.appnavigation;

import com.jallevo.library.BaseActivity_MembersInjector;
import com.jallevo.library.utils.ErrorListener;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarNavigationDrawerActivity_MembersInjector
    implements MembersInjector<ActionBarNavigationDrawerActivity> {
  private final Provider<ErrorListener> errorListenerProvider;

  private final Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider;

  public ActionBarNavigationDrawerActivity_MembersInjector(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider) {
    // These assert checks run only when assertions are enabled; otherwise a null provider is
    // accepted here and fails later, when it is used.
    assert errorListenerProvider != null;
    this.errorListenerProvider = errorListenerProvider;
    assert navigationDrawerFragmentProvider != null;
    this.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
  }

  public static MembersInjector<ActionBarNavigationDrawerActivity> create(
      Provider<ErrorListener> errorListenerProvider,
      Provider<DefaultNavigationDrawerFragment> navigationDrawerFragmentProvider) {
    return new ActionBarNavigationDrawerActivity_MembersInjector(
        errorListenerProvider, navigationDrawerFragmentProvider);
  }

  @Override
  public void injectMembers(ActionBarNavigationDrawerActivity instance) {
    // Injecting into null is rejected at once, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectErrorListener(instance, errorListenerProvider);
    // The Provider is stored, not a fragment, so each call to get decides which fragment instance
    // the activity receives.
    instance.navigationDrawerFragmentProvider = navigationDrawerFragmentProvider;
  }
}
