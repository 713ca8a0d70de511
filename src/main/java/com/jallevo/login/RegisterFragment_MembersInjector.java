/*
 * Fills RegisterFragment's package-private presenterProvider field for the Dagger graph.
 * injectMembers throws NullPointerException for a null fragment, while the static
 * injectPresenterProvider sets the field with no null check.
 */
package com.jallevo.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<RegisterPresenter> presenterProvider;

  public RegisterFragment_MembersInjector(Provider<RegisterPresenter> presenterProvider) {  
    // The check only runs when Java assertions are enabled, so a null provider can otherwise be
    // stored.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegisterFragment> create(Provider<RegisterPresenter> presenterProvider) {  
      return new RegisterFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegisterFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(RegisterFragment instance, Provider<RegisterPresenter> presenterProvider) {  
    instance.presenterProvider = presenterProvider;
  }
}
