/*
 * Dagger-style members injector that fills ApologyDialogFragment.accountManager from a Provider,
 * calling get on every injection.
 */
package com.jallevo.initialsync;

import com.jallevo.account.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApologyDialogFragment_MembersInjector implements MembersInjector<ApologyDialogFragment> {
  private final Provider<AccountManager> accountManagerProvider;

  public ApologyDialogFragment_MembersInjector(Provider<AccountManager> accountManagerProvider) {
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<ApologyDialogFragment> create(Provider<AccountManager> accountManagerProvider) {
    return new ApologyDialogFragment_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(ApologyDialogFragment instance) {
    // A null target fails fast with NullPointerException instead of silently skipping injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.accountManager = accountManagerProvider.get();
    }
  }

  /**
   * Static variant that sets only the field. Unlike injectMembers it does not check the instance
   * for null, so a null one throws on the field write.
   */
  public static void injectAccountManager(ApologyDialogFragment instance, Provider<AccountManager> accountManagerProvider) {
    instance.accountManager = accountManagerProvider.get();
  }
}
