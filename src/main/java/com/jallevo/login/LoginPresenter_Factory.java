/*
 * Builds a LoginPresenter for injection. Each get() constructs a new presenter with an
 * AccountManager taken from the provider, runs the members injector on it, and returns it. create
 * is a static shortcut to the constructor.
 */
package com.jallevo.login;

import com.jallevo.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private final Provider<AccountManager> accountManagerProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {
    // These asserts run only with assertions enabled. Without them, a null provider is stored and
    // fails later in get().
    assert loginPresenterMembersInjector != null;
    this.loginPresenterMembersInjector = loginPresenterMembersInjector;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    return MembersInjectors.injectMembers(
        loginPresenterMembersInjector, new LoginPresenter(accountManagerProvider.get()));
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {
    return new LoginPresenter_Factory(loginPresenterMembersInjector, accountManagerProvider);
  }
}
