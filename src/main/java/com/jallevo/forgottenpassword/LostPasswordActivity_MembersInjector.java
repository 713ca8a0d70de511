/*
 * Dagger members injector that fills LostPasswordActivity's two @Inject fields from providers.
 * injectMembers takes a value from each provider on every call, setting the controller before the
 * network observer. The static inject methods each set one field on their own.
 */
package com.jallevo.forgottenpassword;

import com.jallevo.library.networking.NetworkStateObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LostPasswordActivity_MembersInjector implements MembersInjector<LostPasswordActivity> {
  private final Provider<ForgottenPasswordController> forgottenPasswordControllerProvider;
  private final Provider<NetworkStateObserver> networkStateObserverProvider;

  public LostPasswordActivity_MembersInjector(
      Provider<ForgottenPasswordController> forgottenPasswordControllerProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider) {  
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider is stored
    // and fails later, at get().
    assert forgottenPasswordControllerProvider != null;
    this.forgottenPasswordControllerProvider = forgottenPasswordControllerProvider;  
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
  }

  public static MembersInjector<LostPasswordActivity> create(
      Provider<ForgottenPasswordController> forgottenPasswordControllerProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider) {  
    return new LostPasswordActivity_MembersInjector(
        forgottenPasswordControllerProvider, networkStateObserverProvider);
  }

  @Override
  public void injectMembers(LostPasswordActivity instance) {
    // A null activity is rejected with a NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }    instance.forgottenPasswordController = forgottenPasswordControllerProvider.get();
    instance.networkStateObserver = networkStateObserverProvider.get();  }

  /**
   * Unlike injectMembers, this has no null check on instance; a null instance fails on the field
   * assignment.
   */
  public static void injectForgottenPasswordController(LostPasswordActivity instance,
      Provider<ForgottenPasswordController> forgottenPasswordControllerProvider) {
    instance.forgottenPasswordController = forgottenPasswordControllerProvider.get();
  }

  public static void injectNetworkStateObserver(LostPasswordActivity instance,
      Provider<NetworkStateObserver> networkStateObserverProvider) {
    instance.networkStateObserver = networkStateObserverProvider.get();
  }
}
