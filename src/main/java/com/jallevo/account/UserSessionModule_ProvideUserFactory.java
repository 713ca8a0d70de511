/*
 * Produces the User on each get() by taking a UserProvider from its provider and passing it to
 * UserSessionModule.provideUser. Because that method is @Nullable, the result is returned without
 * a null check, so injection sites may receive null.
 */
package com.jallevo.account;

import android.support.annotation.Nullable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionModule_ProvideUserFactory implements Factory<User> {
  private final UserSessionModule module;
  private final Provider<UserProvider> userProvider;

  public UserSessionModule_ProvideUserFactory(
      UserSessionModule module,
      Provider<UserProvider> userProvider) {
    assert module != null;
    this.module = module;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  @Nullable
  public User get() {  
    // Resolved per call, so each get() reflects whichever user the provider holds at that moment
    // rather than a cached one.
    return module.provideUser(userProvider.get());
  }

  public static Factory<User> create(UserSessionModule module, Provider<UserProvider> userProvider) {  
    return new UserSessionModule_ProvideUserFactory(module, userProvider);
  }

  public static User proxyProvideUser(UserSessionModule instance, UserProvider userProvider) {  
    return instance.provideUser(userProvider);
  }
}
