/*
 * Supplies a TrashFolderPresenter to Dagger: each get() resolves a TrashFolderClient and the
 * user-info Observable from their providers and passes both to
 * TrashFolderModule.provideCryptoTrashFolderPresenter. Because the client provider is asked anew
 * on each get(), whether presenters share a client is decided by that provider.
 */
package com.jallevo.navigation.trash;

import com.jallevo.account.UserInfo;
import rx.Observable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrashFolderModule_ProvideCryptoTrashFolderPresenterFactory implements Factory<TrashFolderPresenter> {
  private final TrashFolderModule module;
  private final Provider<TrashFolderClient> trashFolderClientProvider;
  private final Provider<Observable<UserInfo>> userInfoStreamProvider;

  public TrashFolderModule_ProvideCryptoTrashFolderPresenterFactory(TrashFolderModule module,
      Provider<TrashFolderClient> trashFolderClientProvider,
      Provider<Observable<UserInfo>> userInfoStreamProvider) {
    // Asserts check only with assertions enabled; without them a null provider is stored and fails
    // on get().
    assert module != null;
    this.module = module;
    assert trashFolderClientProvider != null;
    this.trashFolderClientProvider = trashFolderClientProvider;
    assert userInfoStreamProvider != null;
    this.userInfoStreamProvider = userInfoStreamProvider;
  }

  @Override
  public TrashFolderPresenter get() {
    // A null from the module is turned into a NullPointerException carrying this message instead
    // of being injected.
    return Preconditions.checkNotNull(
        module.provideCryptoTrashFolderPresenter(trashFolderClientProvider.get(), userInfoStreamProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrashFolderPresenter> create(TrashFolderModule module,
      Provider<TrashFolderClient> trashFolderClientProvider,
      Provider<Observable<UserInfo>> userInfoStreamProvider) {
    return new TrashFolderModule_ProvideCryptoTrashFolderPresenterFactory(module, trashFolderClientProvider, userInfoStreamProvider);
  }

  /** Proxies {@link TrashFolderModule#provideCryptoTrashFolderPresenter(TrashFolderClient, Observable)}. */
  public static TrashFolderPresenter proxyProvideCryptoTrashFolderPresenter(TrashFolderModule instance, TrashFolderClient trashFolderClient, Observable<UserInfo> userInfoStream) {
    // Passes the caller's values straight to the module, with no null check on the result.
    return instance.provideCryptoTrashFolderPresenter(trashFolderClient, userInfoStream);
  }
}
