/*
 * Dagger factory that builds a SubscriptionApi by taking an ApiComposer from the injected provider
 * and handing it to PCloudSubscriptionsModule.provideSubscriptionApi.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.networking.api.ApiComposer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudSubscriptionsModule_ProvideSubscriptionApiFactory
    implements Factory<SubscriptionApi> {
  private final PCloudSubscriptionsModule module;

  private final Provider<ApiComposer> composerProvider;

  public PCloudSubscriptionsModule_ProvideSubscriptionApiFactory(
      PCloudSubscriptionsModule module, Provider<ApiComposer> composerProvider) {
    assert module != null;
    this.module = module;
    assert composerProvider != null;
    this.composerProvider = composerProvider;
  }

  /**
   * Each call fetches a value from composerProvider and calls the module method again, because
   * this class caches nothing. A null result makes Preconditions.checkNotNull throw a
   * NullPointerException with the given message.
   */
  @Override
  public SubscriptionApi get() {
    return Preconditions.checkNotNull(
        module.provideSubscriptionApi(composerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SubscriptionApi> create(
      PCloudSubscriptionsModule module, Provider<ApiComposer> composerProvider) {
    return new PCloudSubscriptionsModule_ProvideSubscriptionApiFactory(module, composerProvider);
  }

  /**
   * Bypasses providers: the caller supplies the composer directly.
   */
  public static SubscriptionApi proxyProvideSubscriptionApi(
      PCloudSubscriptionsModule instance, ApiComposer composer) {
    return instance.provideSubscriptionApi(composer);
  }
}
