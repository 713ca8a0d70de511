/*
 * Dagger members injector that sets the lock manager field on a PasscodeLockFragment. It calls
 * get() on the provider, so the fragment holds the manager instance itself. That instance is
 * resolved at injection time.
 */
package com.jallevo.appnavigation.passcode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasscodeLockFragment_MembersInjector
    implements MembersInjector<PasscodeLockFragment> {
  private final Provider<ApplicationLockManager> applicationLockManagerProvider;

  public PasscodeLockFragment_MembersInjector(
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    // Null providers are caught only when assertions are enabled.
    assert applicationLockManagerProvider != null;
    this.applicationLockManagerProvider = applicationLockManagerProvider;
  }

  public static MembersInjector<PasscodeLockFragment> create(
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    return new PasscodeLockFragment_MembersInjector(applicationLockManagerProvider);
  }

  @Override
  public void injectMembers(PasscodeLockFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }

  /**
   * Static form for setting just this field, resolving the given provider immediately.
   */
  public static void injectApplicationLockManager(
      PasscodeLockFragment instance,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }
}
