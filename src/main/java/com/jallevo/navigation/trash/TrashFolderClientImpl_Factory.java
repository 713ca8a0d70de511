/*
 * Dagger factory that builds TrashFolderClientImpl from three providers. The token provider is
 * passed through unresolved, so the client reads a token on each call, while the API and stream
 * providers are resolved once per get(). The static create method wraps the providers, and
 * newTrashFolderClientImpl calls the constructor directly with already-resolved dependencies.
 */
package com.jallevo.navigation.trash;

import com.jallevo.library.networking.task.trash.TrashFolderApi;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrashFolderClientImpl_Factory implements Factory<TrashFolderClientImpl> {
  private final Provider<String> accessTokenProvider;

  private final Provider<TrashFolderApi> trashApiProvider;

  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider;

  public TrashFolderClientImpl_Factory(
      Provider<String> accessTokenProvider,
      Provider<TrashFolderApi> trashApiProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails only once
    // it is used.
    assert accessTokenProvider != null;
    this.accessTokenProvider = accessTokenProvider;
    assert trashApiProvider != null;
    this.trashApiProvider = trashApiProvider;
    assert subscriptionStreamsProvider != null;
    this. subscriptionStreamsProvider = subscriptionStreamsProvider;
  }

  @Override
  public TrashFolderClientImpl get() {
    return new TrashFolderClientImpl(
        accessTokenProvider, trashApiProvider.get(), subscriptionStreamsProvider.get());
  }

  public static Factory<TrashFolderClientImpl> create(
      Provider<String> accessTokenProvider,
      Provider<TrashFolderApi> trashApiProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProvider) {
    return new TrashFolderClientImpl_Factory(
        accessTokenProvider, trashApiProvider,  subscriptionStreamsProvider);
  }

  /** Proxies {@link TrashFolderClientImpl#TrashFolderClientImpl(Provider, TrashFolderApi, SubscriptionStreamsProvider)}. */
  public static TrashFolderClientImpl newTrashFolderClientImpl(
      Provider<String> accessTokenProvider,
      TrashFolderApi trashApi,
      SubscriptionStreamsProvider subscriptionStreamsProvider) {
    return new TrashFolderClientImpl(
        accessTokenProvider, trashApi, subscriptionStreamsProvider);
  }
}
