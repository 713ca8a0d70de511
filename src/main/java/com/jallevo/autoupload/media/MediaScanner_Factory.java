/*
 * Dagger factory that builds a new MediaScanner on every get() call. At that moment it takes the
 * detector, target provider and cache from their providers. The constructor asserts that each
 * provider is non-null, which is checked only when assertions are enabled. The static create
 * method just calls the constructor.
 */
package com.jallevo.autoupload.media;

import com.jallevo.autoupload.cache.AutoUploadCache;
import com.jallevo.autoupload.uploadedfilesidentification.TargetProvider;
import com.jallevo.autoupload.uploadedfilesidentification.UploadedFileDetector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaScanner_Factory implements Factory<MediaScanner> {
  private final Provider<UploadedFileDetector> uploadedFileDetectorProvider;

  private final Provider<TargetProvider> targetProvider;

  private final Provider<AutoUploadCache> autoUploadCacheProvider;

  public MediaScanner_Factory(
      Provider<UploadedFileDetector> uploadedFileDetectorProvider,
      Provider<TargetProvider> targetProvider,
      Provider<AutoUploadCache> autoUploadCacheProvider) {
    assert uploadedFileDetectorProvider != null;
    this.uploadedFileDetectorProvider = uploadedFileDetectorProvider;
    assert targetProvider != null;
    this.targetProvider = targetProvider;
    assert autoUploadCacheProvider != null;
    this.autoUploadCacheProvider = autoUploadCacheProvider;
  }

  @Override
  public MediaScanner get() {
    // Uses the public injectable constructor, so the scanner gets its own single-thread executor
    // and the io scheduler.
    return new MediaScanner(
        uploadedFileDetectorProvider.get(),
        targetProvider.get(),
        autoUploadCacheProvider.get());
  }

  public static Factory<MediaScanner> create(
      Provider<UploadedFileDetector> uploadedFileDetectorProvider,
      Provider<TargetProvider> targetProvider,
      Provider<AutoUploadCache> autoUploadCacheProvider) {
    return new MediaScanner_Factory(
        uploadedFileDetectorProvider, targetProvider, autoUploadCacheProvider);
  }
}
