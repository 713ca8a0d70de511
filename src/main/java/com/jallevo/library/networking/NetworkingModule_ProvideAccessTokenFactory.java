/*
 * Dagger Factory that supplies the @AccessToken string by calling
 * NetworkingModule.provideAccessToken with a database taken from its provider on each get().
 * Unlike the sibling factories, it does no null check, so get() can return null when the database
 * has no token.
 */
package com.jallevo.library.networking;

import android.support.annotation.Nullable;

import com.jallevo.library.database.PCDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkingModule_ProvideAccessTokenFactory implements Factory<String> {
  private final NetworkingModule module;
  private final Provider<PCDatabase> databaseProvider;

  public NetworkingModule_ProvideAccessTokenFactory(NetworkingModule module, Provider<PCDatabase> databaseProvider) {  
    assert module != null;
    this.module = module;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  @Nullable
  public String get() {  
    return module.provideAccessToken(databaseProvider.get());
  }

  public static Factory<String> create(NetworkingModule module, Provider<PCDatabase> databaseProvider) {  
    return new NetworkingModule_ProvideAccessTokenFactory(module, databaseProvider);
  }

}
