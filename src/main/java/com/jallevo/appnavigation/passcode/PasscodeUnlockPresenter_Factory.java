/*
 * Creates a PasscodeUnlockPresenter on each get() call by taking an ApplicationLockManager from
 * its provider, passing it to the constructor, and then running the members injector on the new
 * object before returning it. The static create method only wraps the two collaborators, so none
 * of them is touched until get() is called.
 */
package com.jallevo.appnavigation.passcode;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PasscodeUnlockPresenter_Factory
    implements Factory<PasscodeUnlockPresenter> {
  private final MembersInjector<PasscodeUnlockPresenter> passcodeUnlockPresenterMembersInjector;

  private final Provider<ApplicationLockManager> applicationLockManagerProvider;

  public PasscodeUnlockPresenter_Factory(
      MembersInjector<PasscodeUnlockPresenter> passcodeUnlockPresenterMembersInjector,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    // These asserts run only when Java assertions are enabled; without them a null argument is
    // stored here and fails later, inside get().
    assert passcodeUnlockPresenterMembersInjector != null;
    this.passcodeUnlockPresenterMembersInjector = passcodeUnlockPresenterMembersInjector;
    assert applicationLockManagerProvider != null;
    this.applicationLockManagerProvider = applicationLockManagerProvider;
  }

  @Override
  public PasscodeUnlockPresenter get() {
    // Constructor injection comes first and member injection second, so injected fields are set on
    // an already-built presenter; get() builds a new presenter on every call.
    return MembersInjectors.injectMembers(
        passcodeUnlockPresenterMembersInjector,
        new PasscodeUnlockPresenter(applicationLockManagerProvider.get()));
  }

  public static Factory<PasscodeUnlockPresenter> create(
      MembersInjector<PasscodeUnlockPresenter> passcodeUnlockPresenterMembersInjector,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    return new PasscodeUnlockPresenter_Factory(
        passcodeUnlockPresenterMembersInjector, applicationLockManagerProvider);
  }
}
