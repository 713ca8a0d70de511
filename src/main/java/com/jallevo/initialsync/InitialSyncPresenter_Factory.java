/*
 * Builds InitialSyncPresenter instances. Each get() constructs a new presenter with the
 * SubscriptionManager its Provider returns at that moment, then runs the supplied MembersInjector
 * on it before returning it. create is a static shorthand for the constructor.
 */
package com.jallevo.initialsync;

import com.jallevo.networking.subscribe.SubscriptionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InitialSyncPresenter_Factory implements Factory<InitialSyncPresenter> {
  private final MembersInjector<InitialSyncPresenter> initialSyncPresenterMembersInjector;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public InitialSyncPresenter_Factory(
      MembersInjector<InitialSyncPresenter> initialSyncPresenterMembersInjector,
      Provider<SubscriptionManager> subscriptionManagerProvider) {  
    // As with the other asserts, these null checks run only when assertions are enabled.
    assert initialSyncPresenterMembersInjector != null;
    this.initialSyncPresenterMembersInjector = initialSyncPresenterMembersInjector;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  @Override
  public InitialSyncPresenter get() {    return MembersInjectors.injectMembers(initialSyncPresenterMembersInjector, new InitialSyncPresenter(subscriptionManagerProvider.get()));
  }

  public static Factory<InitialSyncPresenter> create(
      MembersInjector<InitialSyncPresenter> initialSyncPresenterMembersInjector,
      Provider<SubscriptionManager> subscriptionManagerProvider) {  
      return new InitialSyncPresenter_Factory(initialSyncPresenterMembersInjector, subscriptionManagerProvider);
  }
}
