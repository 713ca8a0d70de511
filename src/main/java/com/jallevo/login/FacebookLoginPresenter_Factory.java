/*
 * Builds a FacebookLoginPresenter for the dependency graph. Each get() takes an account manager
 * from its provider, constructs the presenter with it, then runs the members injector on the new
 * object before returning it. Both dependencies are checked with assert at construction, which
 * only applies when assertions are enabled. create is a static shorthand for the constructor.
 */
package com.jallevo.login;

import com.jallevo.account.PCloudAccountManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FacebookLoginPresenter_Factory implements Factory<FacebookLoginPresenter> {
  private final MembersInjector<FacebookLoginPresenter> facebookLoginPresenterMembersInjector;

  private final Provider<PCloudAccountManager> accountManagerProvider;

  public FacebookLoginPresenter_Factory(
      MembersInjector<FacebookLoginPresenter> facebookLoginPresenterMembersInjector,
      Provider<PCloudAccountManager> accountManagerProvider) {
    assert facebookLoginPresenterMembersInjector != null;
    this.facebookLoginPresenterMembersInjector = facebookLoginPresenterMembersInjector;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public FacebookLoginPresenter get() {
    // Members are injected after construction, on each new presenter.
    return MembersInjectors.injectMembers(
        facebookLoginPresenterMembersInjector,
        new FacebookLoginPresenter(accountManagerProvider.get()));
  }

  public static Factory<FacebookLoginPresenter> create(
      MembersInjector<FacebookLoginPresenter> facebookLoginPresenterMembersInjector,
      Provider<PCloudAccountManager> accountManagerProvider) {
    return new FacebookLoginPresenter_Factory(
        facebookLoginPresenterMembersInjector, accountManagerProvider);
  }
}
