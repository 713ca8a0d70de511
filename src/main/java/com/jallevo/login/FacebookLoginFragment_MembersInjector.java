/*
 * Sets FacebookLoginFragment.presenterProvider from a provider held since construction.
 * injectMembers throws NullPointerException for a null fragment, while the static
 * injectPresenterProvider sets the field without that check. The field must be set before the
 * fragment's createPresenter runs, since that calls get() on it.
 */
package com.jallevo.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookLoginFragment_MembersInjector implements MembersInjector<FacebookLoginFragment> {
  private final Provider<FacebookLoginPresenter> presenterProvider;

  public FacebookLoginFragment_MembersInjector(Provider<FacebookLoginPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FacebookLoginFragment> create(Provider<FacebookLoginPresenter> presenterProvider) {
    return new FacebookLoginFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FacebookLoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is stored, not a presenter, so each get() builds a new presenter.
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(
      FacebookLoginFragment instance, Provider<FacebookLoginPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
