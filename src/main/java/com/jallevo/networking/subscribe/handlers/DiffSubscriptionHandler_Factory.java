/*
 * Builds DiffSubscriptionHandler instances for Dagger, asking both providers for a
 * SubscriptionIdStore and a DiffDbUpdater on each get() call; the static helpers either wrap
 * providers into a factory or construct the handler from ready instances.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiffSubscriptionHandler_Factory implements Factory<DiffSubscriptionHandler> {
  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;
  private final Provider<DiffDbUpdater> diffDbUpdaterProvider;
  public DiffSubscriptionHandler_Factory(Provider<SubscriptionIdStore> subscriptionIdStoreProvider, Provider<DiffDbUpdater> diffDbUpdaterProvider) { 
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // with NullPointerException in get().
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
    assert diffDbUpdaterProvider != null;
    this.diffDbUpdaterProvider = diffDbUpdaterProvider;
  }

  
  @Override
  public DiffSubscriptionHandler get() {
    return new DiffSubscriptionHandler(subscriptionIdStoreProvider.get(), diffDbUpdaterProvider.get());
  }
  
  public static Factory<DiffSubscriptionHandler> create(Provider<SubscriptionIdStore> subscriptionIdStoreProvider, Provider<DiffDbUpdater> diffDbUpdaterProvider) { 
    return new DiffSubscriptionHandler_Factory(subscriptionIdStoreProvider, diffDbUpdaterProvider);
  }

  /**
   * The updater arrives as Object and is cast, so anything that is not a DiffDbUpdater throws
   * ClassCastException.
   */
  public static DiffSubscriptionHandler newDiffSubscriptionHandler(SubscriptionIdStore subscriptionIdStore, Object diffDbUpdater) { 
    return new DiffSubscriptionHandler(subscriptionIdStore, (DiffDbUpdater) diffDbUpdater);
  }
}
