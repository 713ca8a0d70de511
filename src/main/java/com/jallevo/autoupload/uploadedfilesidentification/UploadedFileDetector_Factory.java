/*
 * Dagger factory that builds an UploadedFileDetector from four providers. The token provider is
 * handed over as is, so the token is fetched later on each checksum call. The other three are
 * resolved on every get(), which returns a new detector each time.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.checksum.ChecksumCalculator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadedFileDetector_Factory implements Factory<UploadedFileDetector> {
  private final Provider<String> tokenProvider;

  private final Provider<ChecksumApi.Factory> checksumApiFactoryProvider;

  private final Provider<PCloudApiFactory> apiFactoryProvider;

  private final Provider<ChecksumCalculator> checksumCalculatorProvider;

  public UploadedFileDetector_Factory(
      Provider<String> tokenProvider,
      Provider<ChecksumApi.Factory> checksumApiFactoryProvider,
      Provider<PCloudApiFactory> apiFactoryProvider,
      Provider<ChecksumCalculator> checksumCalculatorProvider) {
    // These null checks run only when assertions are enabled.
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
    assert checksumApiFactoryProvider != null;
    this.checksumApiFactoryProvider = checksumApiFactoryProvider;
    assert apiFactoryProvider != null;
    this.apiFactoryProvider = apiFactoryProvider;
    assert checksumCalculatorProvider != null;
    this.checksumCalculatorProvider = checksumCalculatorProvider;
  }

  @Override
  public UploadedFileDetector get() {
    // The token provider is passed through unresolved, unlike the three dependencies resolved
    // here.
    return new UploadedFileDetector(
        tokenProvider,
        checksumApiFactoryProvider.get(),
        apiFactoryProvider.get(),
        checksumCalculatorProvider.get());
  }

  public static Factory<UploadedFileDetector> create(
      Provider<String> tokenProvider,
      Provider<ChecksumApi.Factory> checksumApiFactoryProvider,
      Provider<PCloudApiFactory> apiFactoryProvider,
      Provider<ChecksumCalculator> checksumCalculatorProvider) {
    // Static entry point for the generated component; it is the same as calling the constructor.
    return new UploadedFileDetector_Factory(
        tokenProvider, checksumApiFactoryProvider, apiFactoryProvider, checksumCalculatorProvider);
  }
}
