/*
 * Supplies a BinaryTypeAdapter for UserInfoResponse by passing a UserInfoResponseTypeAdapter from
 * its provider to the module's provideUserInfoResponseTypeAdapter, so consumers depend on the
 * generic adapter type rather than the concrete class. Because get calls the provider every time,
 * the provider passed in decides whether one adapter instance is shared.
 */
package com.jallevo.networking;

import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.serialization.BinaryTypeAdapter;
import com.jallevo.networking.serialization.UserInfoResponseTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideUserInfoResponseTypeAdapterFactory
    implements Factory<BinaryTypeAdapter<UserInfoResponse>> {
  private final PCloudNetworkModule module;

  private final Provider<UserInfoResponseTypeAdapter> adapterProvider;

  public PCloudNetworkModule_ProvideUserInfoResponseTypeAdapterFactory(
      PCloudNetworkModule module, Provider<UserInfoResponseTypeAdapter> adapterProvider) {
    assert module != null;
    this.module = module;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public BinaryTypeAdapter<UserInfoResponse> get() {
    // If the module returns null, this throws NullPointerException with the message below rather
    // than returning null.
    return Preconditions.checkNotNull(
        module.provideUserInfoResponseTypeAdapter(adapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BinaryTypeAdapter<UserInfoResponse>> create(
      PCloudNetworkModule module, Provider<UserInfoResponseTypeAdapter> adapterProvider) {
    return new PCloudNetworkModule_ProvideUserInfoResponseTypeAdapterFactory(
        module, adapterProvider);
  }
}
