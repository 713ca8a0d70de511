/*
 * Gives a PasswordChangeFragment the presenter provider it needs to build its presenter. Both
 * injectMembers and the static helper store the provider itself rather than calling get, so no
 * presenter exists until the fragment asks for one. Only injectMembers rejects a null fragment.
 */
package com.jallevo.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordChangeFragment_MembersInjector implements MembersInjector<PasswordChangeFragment> {
  private final Provider<PasswordChangePresenter> presenterProvider;

  public PasswordChangeFragment_MembersInjector(Provider<PasswordChangePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PasswordChangeFragment> create(Provider<PasswordChangePresenter> presenterProvider) {
    return new PasswordChangeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PasswordChangeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(PasswordChangeFragment instance, Provider<PasswordChangePresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
