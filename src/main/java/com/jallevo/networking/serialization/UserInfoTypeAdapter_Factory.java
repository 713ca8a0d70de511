/*
 * Dagger factory that creates a new UserInfoTypeAdapter on each get() call and runs the members
 * injector on it.
 */
package com.jallevo.networking.serialization;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserInfoTypeAdapter_Factory implements Factory<UserInfoTypeAdapter> {
  private final MembersInjector<UserInfoTypeAdapter> userInfoTypeAdapterMembersInjector;

  public UserInfoTypeAdapter_Factory(
      MembersInjector<UserInfoTypeAdapter> userInfoTypeAdapterMembersInjector) {
    assert userInfoTypeAdapterMembersInjector != null;
    this.userInfoTypeAdapterMembersInjector = userInfoTypeAdapterMembersInjector;
  }

  @Override
  public UserInfoTypeAdapter get() {
    // Creates a new instance on every call; this factory caches nothing.
    return MembersInjectors.injectMembers(
        userInfoTypeAdapterMembersInjector, new UserInfoTypeAdapter());
  }

  public static Factory<UserInfoTypeAdapter> create(
      MembersInjector<UserInfoTypeAdapter> userInfoTypeAdapterMembersInjector) {
    // Static entry point that wraps the injector in a new factory.
    return new UserInfoTypeAdapter_Factory(userInfoTypeAdapterMembersInjector);
  }
}
