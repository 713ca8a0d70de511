/*
 * Supplies a TrashFolderPresenter to Dagger by resolving a TrashFolderClient and the user-info
 * Observable on each get() and passing them to TrashFolderModule.provideTrashFolderPresenter. It
 * has the same inputs as the crypto presenter factory but calls the non-crypto module method.
 */
package com.jallevo.navigation.trash;

import com.jallevo.account.UserInfo;
import rx.Observable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrashFolderModule_ProvideTrashFolderPresenterFactory implements Factory<TrashFolderPresenter> {
  private final TrashFolderModule module;
  private final Provider<TrashFolderClient> trashFolderClientProvider;
  private final Provider<Observable<UserInfo>> userInfoStreamProvider;

  public TrashFolderModule_ProvideTrashFolderPresenterFactory(TrashFolderModule module,
      Provider<TrashFolderClient> trashFolderClientProvider,
      Provider<Observable<UserInfo>> userInfoStreamProvider) {
    // Asserts check only with assertions enabled; a null stored here fails later in get().
    assert module != null;
    this.module = module;
    assert trashFolderClientProvider != null;
    this.trashFolderClientProvider = trashFolderClientProvider;
    assert userInfoStreamProvider != null;
    this.userInfoStreamProvider = userInfoStreamProvider;
  }

  @Override
  public TrashFolderPresenter get() {
    // A null presenter from the module is rejected with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.provideTrashFolderPresenter(trashFolderClientProvider.get(), userInfoStreamProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrashFolderPresenter> create(TrashFolderModule module,
      Provider<TrashFolderClient> trashFolderClientProvider,
      Provider<Observable<UserInfo>> userInfoStreamProvider) {
    return new TrashFolderModule_ProvideTrashFolderPresenterFactory(module, trashFolderClientProvider, userInfoStreamProvider);
  }

  /** Proxies {@link TrashFolderModule#provideTrashFolderPresenter(TrashFolderClient, Observable)}. */
  public static TrashFolderPresenter proxyProvideTrashFolderPresenter(TrashFolderModule instance, TrashFolderClient trashFolderClient, Observable<UserInfo> userInfoStream) {
    // Hands the caller's values straight to the module; no null check is done.
    return instance.provideTrashFolderPresenter(trashFolderClient, userInfoStream);
  }
}
