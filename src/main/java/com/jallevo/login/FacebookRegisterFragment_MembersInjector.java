/*
 * Dagger members injector that copies one presenter provider into the fragment's package-private
 * field.
 */
package com.jallevo.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookRegisterFragment_MembersInjector implements MembersInjector<FacebookRegisterFragment> {
  private final Provider<FacebookRegisterPresenter> presenterProvider;

  public FacebookRegisterFragment_MembersInjector(Provider<FacebookRegisterPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FacebookRegisterFragment> create(Provider<FacebookRegisterPresenter> presenterProvider) {  
      return new FacebookRegisterFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FacebookRegisterFragment instance) {  
    // The instance method rejects null with an exception; the static injectPresenterProvider below
    // has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(FacebookRegisterFragment instance, Provider<FacebookRegisterPresenter> presenterProvider) {  
    instance.presenterProvider = presenterProvider;
  }
}
