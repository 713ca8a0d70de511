/*
 * Sets the SubscriptionManager field of a NoInternetDialogFragment from a Provider held since
 * construction. injectMembers throws on a null fragment and calls get() on the Provider for every
 * injection, so each fragment gets whatever instance the Provider returns at that time.
 * injectSubscriptionManager does the same assignment with a Provider supplied by the caller and
 * does not check the fragment for null.
 */
package com.jallevo.initialsync;

import com.jallevo.networking.subscribe.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoInternetDialogFragment_MembersInjector implements MembersInjector<NoInternetDialogFragment> {
  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public NoInternetDialogFragment_MembersInjector(
      Provider<SubscriptionManager> subscriptionManagerProvider) {  
    // This null check runs only when assertions are enabled.
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  public static MembersInjector<NoInternetDialogFragment> create(
      Provider<SubscriptionManager> subscriptionManagerProvider) {  
      return new NoInternetDialogFragment_MembersInjector(subscriptionManagerProvider);
  }

  @Override
  public void injectMembers(NoInternetDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }

  public static void injectSubscriptionManager(NoInternetDialogFragment instance, Provider<SubscriptionManager> subscriptionManagerProvider) {
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }
}
