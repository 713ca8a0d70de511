/*
 * Dagger factory that creates a new UserInfoResponseTypeAdapter on each get() call. It passes in a
 * UserInfoTypeAdapter from the injected provider, then runs members injection on the result.
 */
package com.jallevo.networking.serialization;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserInfoResponseTypeAdapter_Factory implements Factory<UserInfoResponseTypeAdapter> {
  private final MembersInjector<UserInfoResponseTypeAdapter> userInfoResponseTypeAdapterMembersInjector;

  private final Provider<UserInfoTypeAdapter> userInfoTypeAdapterProvider;

  public UserInfoResponseTypeAdapter_Factory(
      MembersInjector<UserInfoResponseTypeAdapter> userInfoResponseTypeAdapterMembersInjector,
      Provider<UserInfoTypeAdapter> userInfoTypeAdapterProvider) {
    // These asserts are checked only when JVM assertions are enabled.
    assert userInfoResponseTypeAdapterMembersInjector != null;
    this.userInfoResponseTypeAdapterMembersInjector = userInfoResponseTypeAdapterMembersInjector;
    assert userInfoTypeAdapterProvider != null;
    this.userInfoTypeAdapterProvider = userInfoTypeAdapterProvider;
  }

  @Override
  public UserInfoResponseTypeAdapter get() {
    // The provider is asked once per get(), so whether adapters share one UserInfoTypeAdapter
    // depends on how that provider is bound.
    return MembersInjectors.injectMembers(
        userInfoResponseTypeAdapterMembersInjector,
        new UserInfoResponseTypeAdapter(userInfoTypeAdapterProvider.get()));
  }

  public static Factory<UserInfoResponseTypeAdapter> create(
      MembersInjector<UserInfoResponseTypeAdapter> userInfoResponseTypeAdapterMembersInjector,
      Provider<UserInfoTypeAdapter> userInfoTypeAdapterProvider) {
    // Static entry point that wraps the injector and the provider in a new factory.
    return new UserInfoResponseTypeAdapter_Factory(
        userInfoResponseTypeAdapterMembersInjector, userInfoTypeAdapterProvider);
  }
}
