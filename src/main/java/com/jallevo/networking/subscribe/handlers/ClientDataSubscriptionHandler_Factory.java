/*
 * Builds ClientDataSubscriptionHandler instances around a SubscriptionIdStore taken from its
 * provider; the handler writes the last client data id from "clientdata" responses into that
 * store.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientDataSubscriptionHandler_Factory
    implements Factory<ClientDataSubscriptionHandler> {
  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;

  public ClientDataSubscriptionHandler_Factory(
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
  }

  @Override
  public ClientDataSubscriptionHandler get() {
    // Nothing is cached here, so every get() constructs a new handler; handlers share one store
    // only if the provider returns a shared store.
    return new ClientDataSubscriptionHandler(subscriptionIdStoreProvider.get());
  }

  public static Factory<ClientDataSubscriptionHandler> create(
      Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {
    return new ClientDataSubscriptionHandler_Factory(subscriptionIdStoreProvider);
  }

  /**
   * Proxies {@link ClientDataSubscriptionHandler#ClientDataSubscriptionHandler}.
   */
  public static ClientDataSubscriptionHandler newClientDataSubscriptionHandler(
      SubscriptionIdStore subscriptionIdStore) {
    // Skips the provider, for callers that already hold a store.
    return new ClientDataSubscriptionHandler(subscriptionIdStore);
  }
}
