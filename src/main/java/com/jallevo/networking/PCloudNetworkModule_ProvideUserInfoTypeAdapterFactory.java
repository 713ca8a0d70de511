/*
 * Supplies a BinaryTypeAdapter for UserInfo by handing a UserInfoTypeAdapter from its provider to
 * the module's provideUserInfoTypeAdapter, exposing it under the generic adapter type. The
 * constructor only stores the module and the provider, and nothing is resolved until get is
 * called.
 */
package com.jallevo.networking;

import com.jallevo.account.UserInfo;
import com.jallevo.networking.serialization.BinaryTypeAdapter;
import com.jallevo.networking.serialization.UserInfoTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudNetworkModule_ProvideUserInfoTypeAdapterFactory
    implements Factory<BinaryTypeAdapter<UserInfo>> {
  private final PCloudNetworkModule module;

  private final Provider<UserInfoTypeAdapter> adapterProvider;

  public PCloudNetworkModule_ProvideUserInfoTypeAdapterFactory(
      PCloudNetworkModule module, Provider<UserInfoTypeAdapter> adapterProvider) {
    assert module != null;
    this.module = module;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public BinaryTypeAdapter<UserInfo> get() {
    // The provider is queried on every call, and a null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUserInfoTypeAdapter(adapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BinaryTypeAdapter<UserInfo>> create(
      PCloudNetworkModule module, Provider<UserInfoTypeAdapter> adapterProvider) {
    return new PCloudNetworkModule_ProvideUserInfoTypeAdapterFactory(module, adapterProvider);
  }
}
