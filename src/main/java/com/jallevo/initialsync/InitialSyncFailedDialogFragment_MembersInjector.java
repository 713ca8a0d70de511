/*
 * Dagger-style members injector that sets InitialSyncFailedDialogFragment.subscriptionManager from
 * a Provider, calling get on every injection.
 */
package com.jallevo.initialsync;

import com.jallevo.networking.subscribe.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitialSyncFailedDialogFragment_MembersInjector implements MembersInjector<InitialSyncFailedDialogFragment> {
  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public InitialSyncFailedDialogFragment_MembersInjector(Provider<SubscriptionManager> subscriptionManagerProvider) {
    // The assert only runs when Java assertions are enabled. Otherwise a null Provider is accepted
    // here and fails later on get.
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  public static MembersInjector<InitialSyncFailedDialogFragment> create(Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new InitialSyncFailedDialogFragment_MembersInjector(subscriptionManagerProvider);
  }

  @Override
  public void injectMembers(InitialSyncFailedDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.subscriptionManager = subscriptionManagerProvider.get();
    }
  }

  /**
   * Sets the field alone, without the null check that injectMembers performs.
   */
  public static void injectSubscriptionManager(InitialSyncFailedDialogFragment instance, Provider<SubscriptionManager> subscriptionManagerProvider) {
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }
}
