/*
 * Supplies a TrashPCFileAdapter to Dagger by resolving a TrashRowRenderer from its provider and
 * handing it to TrashFolderModule.provideTrashAdapter on every get().
 */
package com.jallevo.navigation.trash;

import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;
import com.jallevo.navigation.trash.adapter.TrashRowRenderer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrashFolderModule_ProvideTrashAdapterFactory implements Factory<TrashPCFileAdapter> {
  private final TrashFolderModule module;
  private final Provider<TrashRowRenderer> rendererProvider;

  public TrashFolderModule_ProvideTrashAdapterFactory(TrashFolderModule module,
      Provider<TrashRowRenderer> rendererProvider) {
    assert module != null;
    this.module = module;
    assert rendererProvider != null;
    this.rendererProvider = rendererProvider;
  }

  @Override
  public TrashPCFileAdapter get() {
    // A null adapter from the module makes this throw a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.provideTrashAdapter(rendererProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrashPCFileAdapter> create(TrashFolderModule module,
      Provider<TrashRowRenderer> rendererProvider) {
    return new TrashFolderModule_ProvideTrashAdapterFactory(module, rendererProvider);
  }

  /** Proxies {@link TrashFolderModule#provideTrashAdapter(TrashRowRenderer)}. */
  public static TrashPCFileAdapter proxyProvideTrashAdapter(TrashFolderModule instance, TrashRowRenderer renderer) {
    // Bypasses the renderer provider and the null check of get().
    return instance.provideTrashAdapter(renderer);
  }
}
