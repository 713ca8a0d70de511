/*
 * Fills the two injected fields of a MultiImagePickerFragment, imageLoader and deviceImagesClient,
 * from Dagger providers. The constructor or create stores the providers. Each injectMembers call
 * then asks both providers for a fresh value, so what a fragment receives depends on how each
 * provider is scoped. The static inject methods set one field apiece, for callers that hold only a
 * single provider.
 */
package com.jallevo.library.filepicker;

import com.jallevo.library.utils.imageloading.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiImagePickerFragment_MembersInjector
    implements MembersInjector<MultiImagePickerFragment> {
  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DeviceImagesClient> deviceImagesClientProvider;

  public MultiImagePickerFragment_MembersInjector(
      Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceImagesClient> deviceImagesClientProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in get().
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert deviceImagesClientProvider != null;
    this.deviceImagesClientProvider = deviceImagesClientProvider;
  }

  public static MembersInjector<MultiImagePickerFragment> create(
      Provider<ImageLoader> imageLoaderProvider,
      Provider<DeviceImagesClient> deviceImagesClientProvider) {
    return new MultiImagePickerFragment_MembersInjector(
        imageLoaderProvider, deviceImagesClientProvider);
  }

  @Override
  public void injectMembers(MultiImagePickerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.imageLoader = imageLoaderProvider.get();
    instance.deviceImagesClient = deviceImagesClientProvider.get();
  }

  public static void injectImageLoader(
      MultiImagePickerFragment instance, Provider<ImageLoader> imageLoaderProvider) {
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static void injectDeviceImagesClient(
      MultiImagePickerFragment instance, Provider<DeviceImagesClient> deviceImagesClientProvider) {
    instance.deviceImagesClient = deviceImagesClientProvider.get();
  }
}
