/*
 * Supplies a new ResetPasswordPresenter on each get call. It takes an AccountManager from its
 * provider, passes it to the constructor, runs the members injector on the result and returns the
 * object. The static create builds the factory from the same two dependencies, and the constructor
 * asserts that neither is null.
 */
package com.jallevo.login;

import com.jallevo.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ResetPasswordPresenter_Factory implements Factory<ResetPasswordPresenter> {
  private final MembersInjector<ResetPasswordPresenter> resetPasswordPresenterMembersInjector;

  private final Provider<AccountManager> accountManagerProvider;

  public ResetPasswordPresenter_Factory(
      MembersInjector<ResetPasswordPresenter> resetPasswordPresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {
    assert resetPasswordPresenterMembersInjector != null;
    this.resetPasswordPresenterMembersInjector = resetPasswordPresenterMembersInjector;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public ResetPasswordPresenter get() {
    // Construction happens first and member injection second, so injected members are not yet set
    // while the constructor runs.
    return MembersInjectors.injectMembers(
        resetPasswordPresenterMembersInjector,
        new ResetPasswordPresenter(accountManagerProvider.get()));
  }

  public static Factory<ResetPasswordPresenter> create(
      MembersInjector<ResetPasswordPresenter> resetPasswordPresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {
    return new ResetPasswordPresenter_Factory(
        resetPasswordPresenterMembersInjector, accountManagerProvider);
  }
}
