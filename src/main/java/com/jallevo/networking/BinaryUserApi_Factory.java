/*
 * Builds BinaryUserApi instances for Dagger. Every get call takes both constructor arguments from
 * their providers and constructs a new instance. create wraps the two providers in this factory,
 * and newBinaryUserApi builds an instance directly from values already resolved.
 */
package com.jallevo.networking;

import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.serialization.BinaryTypeAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BinaryUserApi_Factory implements Factory<BinaryUserApi> {
  private final Provider<PCloudApiFactory> pcApiFactoryProvider;
  private final Provider<BinaryTypeAdapter<UserInfoResponse>> userInfoResponseTypeAdapterProvider;

  public BinaryUserApi_Factory(
      Provider<PCloudApiFactory> pcApiFactoryProvider,
      Provider<BinaryTypeAdapter<UserInfoResponse>> userInfoResponseTypeAdapterProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider fails
    // later, inside get.
    assert pcApiFactoryProvider != null;
    this.pcApiFactoryProvider = pcApiFactoryProvider;
    assert userInfoResponseTypeAdapterProvider != null;
    this.userInfoResponseTypeAdapterProvider = userInfoResponseTypeAdapterProvider;
  }

  @Override
  public BinaryUserApi get() {
    // The providers are queried on each call, not at construction, so every instance gets whatever
    // the bindings yield at that moment.
    return new BinaryUserApi(
        pcApiFactoryProvider.get(), userInfoResponseTypeAdapterProvider.get());
  }

  public static Factory<BinaryUserApi> create(
      Provider<PCloudApiFactory> pcApiFactoryProvider,
      Provider<BinaryTypeAdapter<UserInfoResponse>> userInfoResponseTypeAdapterProvider) {
    return new BinaryUserApi_Factory(pcApiFactoryProvider, userInfoResponseTypeAdapterProvider);
  }

  /**
   * Skips the providers entirely. It can reach the protected constructor because this class is in
   * the same package.
   */
  public static BinaryUserApi newBinaryUserApi(
      PCloudApiFactory pcApiFactory, BinaryTypeAdapter<UserInfoResponse> userInfoResponseTypeAdapter) {
    return new BinaryUserApi(pcApiFactory, userInfoResponseTypeAdapter);
  }
}
