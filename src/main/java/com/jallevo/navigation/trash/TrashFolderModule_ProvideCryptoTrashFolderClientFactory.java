/*
 * Supplies a TrashFolderClient to Dagger by calling
 * TrashFolderModule.provideCryptoTrashFolderClient on every get(), so a new call to the module
 * happens each time unless a scoping wrapper around this factory caches it. The access token is
 * handed on as its Provider, not resolved here, while the API factory and the subscription streams
 * are resolved from their providers on each get().
 */
package com.jallevo.navigation.trash;

import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrashFolderModule_ProvideCryptoTrashFolderClientFactory implements Factory<TrashFolderClient> {
  private final TrashFolderModule module;
  private final Provider<String> accessTokenProvider;
  private final Provider<PCloudApiFactory> apiFactoryProvider;
  private final Provider<SubscriptionStreamsProvider> subscriptionStreamsProviderProvider;

  public TrashFolderModule_ProvideCryptoTrashFolderClientFactory(TrashFolderModule module,
      Provider<String> accessTokenProvider,
      Provider<PCloudApiFactory> apiFactoryProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProviderProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // argument is stored and fails later in get().
    assert module != null;
    this.module = module;
    assert accessTokenProvider != null;
    this.accessTokenProvider = accessTokenProvider;
    assert apiFactoryProvider != null;
    this.apiFactoryProvider = apiFactoryProvider;
    assert subscriptionStreamsProviderProvider != null;
    this.subscriptionStreamsProviderProvider = subscriptionStreamsProviderProvider;
  }

  @Override
  public TrashFolderClient get() {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so no null client reaches an injection site.
    return Preconditions.checkNotNull(
        module.provideCryptoTrashFolderClient(accessTokenProvider, apiFactoryProvider.get(), subscriptionStreamsProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same factory as the constructor, typed as the Factory interface.
   */
  public static Factory<TrashFolderClient> create(TrashFolderModule module,
      Provider<String> accessTokenProvider,
      Provider<PCloudApiFactory> apiFactoryProvider,
      Provider<SubscriptionStreamsProvider> subscriptionStreamsProviderProvider) {
    return new TrashFolderModule_ProvideCryptoTrashFolderClientFactory(module, accessTokenProvider, apiFactoryProvider, subscriptionStreamsProviderProvider);
  }

  /** Proxies {@link TrashFolderModule#provideCryptoTrashFolderClient(Provider, PCloudApiFactory, SubscriptionStreamsProvider)}. */
  public static TrashFolderClient proxyProvideCryptoTrashFolderClient(TrashFolderModule instance, Provider<String> accessToken, PCloudApiFactory apiFactory, SubscriptionStreamsProvider subscriptionStreamsProvider) {
    // Calls the module with values already resolved by the caller, skipping the providers and the
    // null check that get() applies.
    return instance.provideCryptoTrashFolderClient(accessToken, apiFactory, subscriptionStreamsProvider);
  }
}
