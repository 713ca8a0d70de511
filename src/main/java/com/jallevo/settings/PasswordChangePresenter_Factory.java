/*
 * Builds PasswordChangePresenter instances for injection. Each get call takes an AccountManager
 * from its provider, constructs a new presenter with it, runs the members injector on that
 * presenter and returns it. Nothing is cached, so two get calls give two different presenters. The
 * static create method is equivalent to the constructor.
 */
package com.jallevo.settings;

import com.jallevo.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PasswordChangePresenter_Factory implements Factory<PasswordChangePresenter> {
  private final MembersInjector<PasswordChangePresenter> passwordChangePresenterMembersInjector;

  private final Provider<AccountManager> accountManagerProvider;

  public PasswordChangePresenter_Factory(
      MembersInjector<PasswordChangePresenter> passwordChangePresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {
    assert passwordChangePresenterMembersInjector != null;
    this.passwordChangePresenterMembersInjector = passwordChangePresenterMembersInjector;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public PasswordChangePresenter get() {
    // Constructor injection comes first and member injection second, so members are injected only
    // into a fully constructed presenter.
    return MembersInjectors.injectMembers(
        passwordChangePresenterMembersInjector,
        new PasswordChangePresenter(accountManagerProvider.get()));
  }

  public static Factory<PasswordChangePresenter> create(
      MembersInjector<PasswordChangePresenter> passwordChangePresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {
    return new PasswordChangePresenter_Factory(
        passwordChangePresenterMembersInjector, accountManagerProvider);
  }
}
