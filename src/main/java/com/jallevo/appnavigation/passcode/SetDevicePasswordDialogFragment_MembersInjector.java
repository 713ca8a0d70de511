/*
 * Sets the ApplicationLockManager field of a SetDevicePasswordDialogFragment by taking a value
 * from its provider, either through injectMembers or through the static helper, which skips the
 * null check.
 */
package com.jallevo.appnavigation.passcode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetDevicePasswordDialogFragment_MembersInjector
    implements MembersInjector<SetDevicePasswordDialogFragment> {
  private final Provider<ApplicationLockManager> applicationLockManagerProvider;

  public SetDevicePasswordDialogFragment_MembersInjector(
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    // This check only runs when Java assertions are enabled.
    assert applicationLockManagerProvider != null;
    this.applicationLockManagerProvider = applicationLockManagerProvider;
  }

  public static MembersInjector<SetDevicePasswordDialogFragment> create(
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    return new SetDevicePasswordDialogFragment_MembersInjector(applicationLockManagerProvider);
  }

  @Override
  public void injectMembers(SetDevicePasswordDialogFragment instance) {
    // A null fragment is rejected with an explicit exception instead of failing on the field write
    // below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }

  /**
   * This static form does not check instance for null, so a null argument fails on the field write
   * itself.
   */
  public static void injectApplicationLockManager(
      SetDevicePasswordDialogFragment instance,
      Provider<ApplicationLockManager> applicationLockManagerProvider) {
    instance.applicationLockManager = applicationLockManagerProvider.get();
  }
}
