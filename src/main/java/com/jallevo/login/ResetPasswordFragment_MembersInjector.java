/*
 * Assigns the presenter provider to ResetPasswordFragment's field. injectMembers rejects a null
 * fragment with a NullPointerException. The static injectPresenterProvider makes the same
 * assignment without that check.
 */
package com.jallevo.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordFragment_MembersInjector
    implements MembersInjector<ResetPasswordFragment> {
  private final Provider<ResetPasswordPresenter> presenterProvider;

  public ResetPasswordFragment_MembersInjector(
      Provider<ResetPasswordPresenter> presenterProvider) {
    // The assert only fires when the JVM has assertions enabled; otherwise a null provider is
    // stored silently.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ResetPasswordFragment> create(
      Provider<ResetPasswordPresenter> presenterProvider) {
    return new ResetPasswordFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    // A null target fails fast here instead of with a less clear error on the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenterProvider = presenterProvider;
  }

  public static void injectPresenterProvider(
      ResetPasswordFragment instance, Provider<ResetPasswordPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
