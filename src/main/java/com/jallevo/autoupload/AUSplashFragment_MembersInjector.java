/*
 * Sets the two injected fields of the splash fragment from their providers. It can set both at
 * once through injectMembers or one at a time through the static helpers. Each assignment calls
 * the provider's get anew, so whether the fragment receives a shared or a fresh instance depends
 * on how that binding is provided.
 */
package com.jallevo.autoupload;

import com.jallevo.library.networking.NetworkStateObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AUSplashFragment_MembersInjector implements MembersInjector<AUSplashFragment> {
  private final Provider<AutoUploadClient> autoUploadClientProvider;

  private final Provider<NetworkStateObserver> networkStateObserverProvider;

  public AUSplashFragment_MembersInjector(
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider) {
    assert autoUploadClientProvider != null;
    this.autoUploadClientProvider = autoUploadClientProvider;
    assert networkStateObserverProvider != null;
    this.networkStateObserverProvider = networkStateObserverProvider;
  }

  public static MembersInjector<AUSplashFragment> create(
      Provider<AutoUploadClient> autoUploadClientProvider,
      Provider<NetworkStateObserver> networkStateObserverProvider) {
    return new AUSplashFragment_MembersInjector(
        autoUploadClientProvider, networkStateObserverProvider);
  }

  @Override
  public void injectMembers(AUSplashFragment instance) {
    // A null target fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.autoUploadClient = autoUploadClientProvider.get();
    instance.networkStateObserver = networkStateObserverProvider.get();
  }

  /**
   * Assigns only this one field; the other injected field is left as it is.
   */
  public static void injectAutoUploadClient(
      AUSplashFragment instance, Provider<AutoUploadClient> autoUploadClientProvider) {
    instance.autoUploadClient = autoUploadClientProvider.get();
  }

  public static void injectNetworkStateObserver(
      AUSplashFragment instance, Provider<NetworkStateObserver> networkStateObserverProvider) {
    instance.networkStateObserver = networkStateObserverProvider.get();
  }
}
