/*
 * Dagger factory for PCloudBinaryUserApi. get() builds a new instance through its constructor,
 * passing a PCloudApiFactory and a user-info BinaryTypeAdapter taken from providers. It then runs
 * the members injector on that instance before returning it. This class caches nothing, so each
 * get() produces a new object. The singleton scope on PCloudNetworkModule.providePCloudUserApi is
 * what makes PCloudUserApi shared.
 */
package com.jallevo.networking;

import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.serialization.BinaryTypeAdapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PCloudBinaryUserApi_Factory implements Factory<PCloudBinaryUserApi> {
  /**
   * Runs after the constructor, so injected members are set on the finished object rather than
   * during construction.
   */
  private final MembersInjector<PCloudBinaryUserApi> pCloudBinaryUserApiMembersInjector;
  private final Provider<PCloudApiFactory> pcApiFactoryProvider;
  private final Provider<BinaryTypeAdapter<UserInfoResponse>> userInfoResponseTypeAdapterProvider;

  public PCloudBinaryUserApi_Factory(
      MembersInjector<PCloudBinaryUserApi> pCloudBinaryUserApiMembersInjector, Provider<PCloudApiFactory> pcApiFactoryProvider, Provider<BinaryTypeAdapter<UserInfoResponse>> userInfoResponseTypeAdapterProvider) {
    assert pCloudBinaryUserApiMembersInjector != null;
    this.pCloudBinaryUserApiMembersInjector = pCloudBinaryUserApiMembersInjector;
    assert pcApiFactoryProvider != null;
    this.pcApiFactoryProvider = pcApiFactoryProvider;
    assert userInfoResponseTypeAdapterProvider != null;
    this.userInfoResponseTypeAdapterProvider = userInfoResponseTypeAdapterProvider;
  }

  @Override
  public PCloudBinaryUserApi get() {
    // The constructor arguments are resolved first. injectMembers then fills the remaining
    // injected members and returns the same object it was given.
    return MembersInjectors.injectMembers(
        pCloudBinaryUserApiMembersInjector,
        new PCloudBinaryUserApi(
            pcApiFactoryProvider.get(), 
            userInfoResponseTypeAdapterProvider.get()));
  }

  /**
   * Only forwards the three arguments to the constructor, which asserts they are non-null when
   * assertions are enabled.
   */
  public static Factory<PCloudBinaryUserApi> create(
      MembersInjector<PCloudBinaryUserApi> pCloudBinaryUserApiMembersInjector, Provider<PCloudApiFactory> pcApiFactoryProvider, Provider<BinaryTypeAdapter<UserInfoResponse>> userInfoResponseTypeAdapterProvider) {
    return new PCloudBinaryUserApi_Factory(
        pCloudBinaryUserApiMembersInjector, pcApiFactoryProvider, userInfoResponseTypeAdapterProvider);
  }
}
