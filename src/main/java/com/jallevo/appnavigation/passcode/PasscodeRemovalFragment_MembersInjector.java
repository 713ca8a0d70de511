/*
 * Dagger members injector that writes PasscodeRemovalFragment's applicationLockManager field
 * directly. For that reason the field must stay accessible within this package. Both injectMembers
 * and the static helper fetch a fresh value from the provider on each call.
 */
package com.jallevo.appnavigation.passcode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasscodeRemovalFragment_MembersInjector
    implements MembersInjector<PasscodeRemovalFragment> {
  private final Provider<ApplicationLockManager> applicationLockManagerProvider;

  public PasscodeRemovalFragment_MembersInjector(
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    // The assert is checked only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later at get().
    assert applicationLockManagerProvider != null;
    this.applicationLockManagerProvider = applicationLockManagerProvider;
  }

  public static MembersInjector<PasscodeRemovalFragment> create(
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    return new PasscodeRemovalFragment_MembersInjector(applicationLockManagerProvider);
  }

  @Override
  public void injectMembers(PasscodeRemovalFragment instance) {
    // A null target fails here with a message rather than with a bare NullPointerException on the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }

  public static void injectApplicationLockManager(
      PasscodeRemovalFragment instance,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    // Unlike injectMembers, this helper has no explicit null check, so a null instance fails on
    // the field write.
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }
}
