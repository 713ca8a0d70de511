/*
 * Supplies a TrashRowRenderer to Dagger: each get() resolves an ImageLoader and a DBHelper from
 * their providers and passes them to TrashFolderModule.provideTrashRowRenderer.
 */
package com.jallevo.navigation.trash;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.trash.adapter.TrashRowRenderer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrashFolderModule_ProvideTrashRowRendererFactory implements Factory<TrashRowRenderer> {
  private final TrashFolderModule module;
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<DBHelper> dbHelperProvider;

  public TrashFolderModule_ProvideTrashRowRendererFactory(TrashFolderModule module,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<DBHelper> dbHelperProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider is stored
    // and fails in get().
    assert module != null;
    this.module = module;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public TrashRowRenderer get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideTrashRowRenderer(imageLoaderProvider.get(), dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrashRowRenderer> create(TrashFolderModule module,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<DBHelper> dbHelperProvider) {
    return new TrashFolderModule_ProvideTrashRowRendererFactory(module, imageLoaderProvider, dbHelperProvider);
  }

  /** Proxies {@link TrashFolderModule#provideTrashRowRenderer(ImageLoader, DBHelper)}. */
  public static TrashRowRenderer proxyProvideTrashRowRenderer(TrashFolderModule instance, ImageLoader imageLoader, DBHelper dbHelper) {
    // Calls the module with already-resolved values, skipping the providers and the null check.
    return instance.provideTrashRowRenderer(imageLoader, dbHelper);
  }
}
