/*
 * Dagger Factory for ClientDataIdStore. Each get takes a SubscriptionIdStore from its provider and
 * passes it to ClientDataModule.provideClientDataIdStore, and a null result throws a
 * NullPointerException with the given message. The constructor asserts on null arguments take
 * effect only when assertions are enabled. This factory offers no static proxy, so callers go
 * through get or create.
 */
package com.jallevo.library.graph;

import com.jallevo.library.clientdata.ClientDataIdStore;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientDataModule_ProvideClientDataIdStoreFactory implements Factory<ClientDataIdStore> {
  private final ClientDataModule module;
  private final Provider<SubscriptionIdStore> subscriptionIdStoreProvider;

  public ClientDataModule_ProvideClientDataIdStoreFactory(ClientDataModule module, Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {  
    assert module != null;
    this.module = module;
    assert subscriptionIdStoreProvider != null;
    this.subscriptionIdStoreProvider = subscriptionIdStoreProvider;
  }

  @Override
  public ClientDataIdStore get() {  
    return Preconditions.checkNotNull(
        module.provideClientDataIdStore(subscriptionIdStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientDataIdStore> create(ClientDataModule module, Provider<SubscriptionIdStore> subscriptionIdStoreProvider) {  
    return new ClientDataModule_ProvideClientDataIdStoreFactory(module, subscriptionIdStoreProvider);
  }
}
