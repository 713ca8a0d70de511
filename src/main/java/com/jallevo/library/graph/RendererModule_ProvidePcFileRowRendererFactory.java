/*
 * Dagger factory for PCFileRowRenderer. Each get pulls an ImageLoader from its provider, passes it
 * to providePcFileRowRenderer and returns the result after a non-null check. The module method
 * obtains its DBHelper itself, so only the image loader flows through this factory.
 */
package com.jallevo.library.graph;

import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.utils.imageloading.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RendererModule_ProvidePcFileRowRendererFactory
    implements Factory<PCFileRowRenderer> {
  private final RendererModule module;

  private final Provider<ImageLoader> imageLoaderProvider;

  public RendererModule_ProvidePcFileRowRendererFactory(
      RendererModule module, Provider<ImageLoader> imageLoaderProvider) {
    assert module != null;
    this.module = module;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public PCFileRowRenderer get() {
    // If the module returns null, this throws NullPointerException with the message below instead
    // of returning it.
    return Preconditions.checkNotNull(
        module.providePcFileRowRenderer(imageLoaderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PCFileRowRenderer> create(
      RendererModule module, Provider<ImageLoader> imageLoaderProvider) {
    return new RendererModule_ProvidePcFileRowRendererFactory(module, imageLoaderProvider);
  }
}
