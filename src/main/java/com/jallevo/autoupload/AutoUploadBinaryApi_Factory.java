/*
 * Dagger factory that builds a new AutoUploadBinaryApi on every get call, taking the API
 * connection factory from its provider each time; create is a static shorthand for the
 * constructor.
 */
package com.jallevo.autoupload;

import com.jallevo.library.networking.api.PCloudApiFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoUploadBinaryApi_Factory implements Factory<AutoUploadBinaryApi> {
  private final Provider<PCloudApiFactory> pCloudApiFactoryProvider;

  public AutoUploadBinaryApi_Factory(Provider<PCloudApiFactory> pCloudApiFactoryProvider) {
    assert pCloudApiFactoryProvider != null;
    this.pCloudApiFactoryProvider = pCloudApiFactoryProvider;
  }

  @Override
  public AutoUploadBinaryApi get() {
    // No instance is kept here; any sharing comes from how the binding is scoped.
    return new AutoUploadBinaryApi(pCloudApiFactoryProvider.get());
  }

  public static Factory<AutoUploadBinaryApi> create(
      Provider<PCloudApiFactory> pCloudApiFactoryProvider) {
    return new AutoUploadBinaryApi_Factory(pCloudApiFactoryProvider);
  }
}
