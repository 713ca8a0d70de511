/*
 * Sets LoginFragment's presenterProvider field from the provider given at construction.
 * injectMembers throws NullPointerException for a null target, while the static
 * injectPresenterProvider assigns the field without that check.
 */
package com.jallevo.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginFragment_MembersInjector(Provider<LoginPresenter> presenterProvider) {
    // The assert runs only when JVM assertions are enabled. Otherwise a null provider is stored as
    // is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<LoginPresenter> presenterProvider) {
    return new LoginFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(
      LoginFragment instance, Provider<LoginPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
