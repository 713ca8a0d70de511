/*
 * Dagger members injector that sets the package-visible autoUploadClient field of an
 * AutoUploadService from a provider.
 */
package com.jallevo.autoupload;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoUploadService_MembersInjector implements MembersInjector<AutoUploadService> {
  private final Provider<AutoUploadClient> autoUploadClientProvider;

  public AutoUploadService_MembersInjector(Provider<AutoUploadClient> autoUploadClientProvider) {
    assert autoUploadClientProvider != null;
    this.autoUploadClientProvider = autoUploadClientProvider;
  }

  public static MembersInjector<AutoUploadService> create(
      Provider<AutoUploadClient> autoUploadClientProvider) {
    return new AutoUploadService_MembersInjector(autoUploadClientProvider);
  }

  @Override
  public void injectMembers(AutoUploadService instance) {
    // A null service is rejected with NullPointerException; the static injectAutoUploadClient
    // below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.autoUploadClient = autoUploadClientProvider.get();
  }

  /**
   * Injects into the given instance using a provider passed with each call, not the one held by
   * this injector.
   */
  public static void injectAutoUploadClient(
      AutoUploadService instance, Provider<AutoUploadClient> autoUploadClientProvider) {
    instance.autoUploadClient = autoUploadClientProvider.get();
  }
}
