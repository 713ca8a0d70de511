/*
 * Supplies the @UserInfoStream Observable: get() fetches a SubscriptionStreamsProvider and lets
 * the module map its accountOperations stream to UserInfo values.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.account.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;

public final class SubscriptionsModule_ProvideUserInfoStreamFactory
    implements Factory<Observable<UserInfo>> {
  private final SubscriptionsModule module;

  /**
   * Source of the account operations stream that the module maps to UserInfo.
   */
  private final Provider<SubscriptionStreamsProvider> providerProvider;

  public SubscriptionsModule_ProvideUserInfoStreamFactory(
      SubscriptionsModule module, Provider<SubscriptionStreamsProvider> providerProvider) {
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public Observable<UserInfo> get() {
    // Each call builds a new mapped Observable, and a null return is rejected with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserInfoStream(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Observable<UserInfo>> create(
      SubscriptionsModule module, Provider<SubscriptionStreamsProvider> providerProvider) {
    return new SubscriptionsModule_ProvideUserInfoStreamFactory(module, providerProvider);
  }
}
