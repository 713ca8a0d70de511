/*
 * Dagger factory that builds the ImageLoader on each get(). It calls the module's provide method
 * with a Picasso taken from the provider at that moment; create is the static entry point the
 * component uses.
 */
package com.jallevo.utils.imageloading;

import com.jallevo.library.utils.imageloading.ImageLoader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PCloudImagingModule_ProvideImageLoaderFactory
    implements Factory<ImageLoader> {
  private final PCloudImagingModule module;

  private final Provider<Picasso> picassoProvider;

  public PCloudImagingModule_ProvideImageLoaderFactory(
      PCloudImagingModule module, Provider<Picasso> picassoProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert module != null;
    this.module = module;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public ImageLoader get() {
    // The check turns a null return from the module into an exception with this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideImageLoader(picassoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader> create(
      PCloudImagingModule module, Provider<Picasso> picassoProvider) {
    return new PCloudImagingModule_ProvideImageLoaderFactory(module, picassoProvider);
  }
}
