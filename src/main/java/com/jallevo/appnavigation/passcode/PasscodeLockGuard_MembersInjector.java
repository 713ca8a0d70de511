/*
 * Dagger members injector that takes a manager from its provider and passes it to
 * PasscodeLockGuard's setter, which also registers the lifecycle callbacks. Injecting one instance
 * twice makes the setter throw IllegalStateException.
 */
package com.jallevo.appnavigation.passcode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasscodeLockGuard_MembersInjector implements MembersInjector<PasscodeLockGuard> {
  private final Provider<ApplicationLockManager> managerProvider;

  public PasscodeLockGuard_MembersInjector(Provider<ApplicationLockManager> managerProvider) {  
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<PasscodeLockGuard> create(Provider<ApplicationLockManager> managerProvider) {  
      return new PasscodeLockGuard_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(PasscodeLockGuard instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so the setter's one-call rule applies per guard
    // instance.
    instance.setApplicationManager(managerProvider.get());
  }

  public static void injectSetApplicationManager(
      PasscodeLockGuard instance, Provider<ApplicationLockManager> managerProvider) {
    instance.setApplicationManager(managerProvider.get());
  }
}
