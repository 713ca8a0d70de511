/*
 * Supplies PCloudPCFileRowRenderer to the graph. It holds the module plus providers for the
 * renderer's two dependencies, and on each get() it pulls fresh values from them, calls the module
 * method and checks that the result is non-null. It keeps no cached renderer, so every call yields
 * a new one.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudRendererModule_ProvidePcFileRowRendererFactory
    implements Factory<PCloudPCFileRowRenderer> {
  private final PCloudRendererModule module;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider;

  public PCloudRendererModule_ProvidePcFileRowRendererFactory(
      PCloudRendererModule module,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider) {
    // These asserts fire only when the JVM runs with assertions enabled; otherwise a null argument
    // is stored and fails later in get().
    assert module != null;
    this.module = module;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert autoUploadFolderStoreProvider != null;
    this.autoUploadFolderStoreProvider = autoUploadFolderStoreProvider;
  }

  @Override
  public PCloudPCFileRowRenderer get() {
    return Preconditions.checkNotNull(
        module.providePcFileRowRenderer(
            imageLoaderProvider.get(), autoUploadFolderStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, taking the same arguments.
   */
  public static Factory<PCloudPCFileRowRenderer> create(
      PCloudRendererModule module,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AutoUploadFolderStore> autoUploadFolderStoreProvider) {
    return new PCloudRendererModule_ProvidePcFileRowRendererFactory(
        module, imageLoaderProvider, autoUploadFolderStoreProvider);
  }
}
