/*
 * Builds a RegisterPresenter for the Dagger graph. Each get pulls an AccountManager from its
 * provider, calls the package-private constructor, and runs the members injector on the new
 * instance before returning it.
 */
package com.jallevo.login;

import com.jallevo.account.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final MembersInjector<RegisterPresenter> registerPresenterMembersInjector;

  private final Provider<AccountManager> accountManagerProvider;

  public RegisterPresenter_Factory(
      MembersInjector<RegisterPresenter> registerPresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {  
    assert registerPresenterMembersInjector != null;
    this.registerPresenterMembersInjector = registerPresenterMembersInjector;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public RegisterPresenter get() {  
    // Constructor injection comes first, then member injection on the finished object, so every
    // get returns a new, fully injected presenter.
    return MembersInjectors.injectMembers(
        registerPresenterMembersInjector, new RegisterPresenter(accountManagerProvider.get()));
  }

  public static Factory<RegisterPresenter> create(
      MembersInjector<RegisterPresenter> registerPresenterMembersInjector,
      Provider<AccountManager> accountManagerProvider) {  
      return new RegisterPresenter_Factory(registerPresenterMembersInjector, accountManagerProvider);
  }
}
