/*
 * Supplies an OkHttpClient to Dagger by resolving the application Context and passing it to
 * NetworkingModule.provideOkHttpClient on every get().
 */
package com.jallevo.networking;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkingModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkingModule module;

  private final Provider<Context> appContextProvider;

  public NetworkingModule_ProvideOkHttpClientFactory(
      NetworkingModule module, Provider<Context> appContextProvider) {
    // Asserts check only when assertions are enabled; a null stored here fails later in get().
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module becomes a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkingModule module, Provider<Context> appContextProvider) {
    return new NetworkingModule_ProvideOkHttpClientFactory(module, appContextProvider);
  }

  /** Proxies {@link NetworkingModule#provideOkHttpClient(Context)}. */
  public static OkHttpClient proxyProvideOkHttpClient(NetworkingModule instance, Context appContext) {
    // No null check on this path, unlike get().
    return instance.provideOkHttpClient(appContext);
  }
}
