/*
 * Dagger factory producing the Observable<UserInfo> binding: it takes a
 * SubscriptionStreamsProvider from providerProvider and lets
 * PCloudSubscriptionsModule.provideUserInfoStream derive the stream from it.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.account.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;

public final class PCloudSubscriptionsModule_ProvideUserInfoStreamFactory
    implements Factory<Observable<UserInfo>> {
  private final PCloudSubscriptionsModule module;

  /**
   * Upstream source of the subscription streams, handed unchanged to the module.
   */
  private final Provider<SubscriptionStreamsProvider> providerProvider;

  public PCloudSubscriptionsModule_ProvideUserInfoStreamFactory(
      PCloudSubscriptionsModule module, Provider<SubscriptionStreamsProvider> providerProvider) {
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  /**
   * Every call asks the provider again and has the module build the stream, so callers may get
   * distinct Observable instances. A null stream throws a NullPointerException via
   * Preconditions.checkNotNull.
   */
  @Override
  public Observable<UserInfo> get() {
    return Preconditions.checkNotNull(
        module.provideUserInfoStream(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Observable<UserInfo>> create(
      PCloudSubscriptionsModule module, Provider<SubscriptionStreamsProvider> providerProvider) {
    return new PCloudSubscriptionsModule_ProvideUserInfoStreamFactory(module, providerProvider);
  }
}
