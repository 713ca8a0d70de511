/*
 * Builds DownloadActionPresenter instances for Dagger. get() pulls a FileOperationsManager from
 * its provider, constructs a new presenter with it, and returns that presenter after the members
 * injector has processed it, so every call yields a distinct presenter. create() is a static
 * equivalent of the constructor.
 */
package com.jallevo.file.download;

import com.jallevo.file.FileOperationsManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DownloadActionPresenter_Factory implements Factory<DownloadActionPresenter> {
  private final MembersInjector<DownloadActionPresenter> downloadActionPresenterMembersInjector;

  private final Provider<FileOperationsManager> fileOperationsManagerProvider;

  public DownloadActionPresenter_Factory(
      MembersInjector<DownloadActionPresenter> downloadActionPresenterMembersInjector,
      Provider<FileOperationsManager> fileOperationsManagerProvider) {
    // These null checks take effect only with assertions enabled; without them, a null provider is
    // not caught until get().
    assert downloadActionPresenterMembersInjector != null;
    this.downloadActionPresenterMembersInjector = downloadActionPresenterMembersInjector;
    assert fileOperationsManagerProvider != null;
    this.fileOperationsManagerProvider = fileOperationsManagerProvider;
  }

  @Override
  public DownloadActionPresenter get() {
    // The value returned by injectMembers, which receives the newly built presenter, is what
    // callers of get() receive.
    return MembersInjectors.injectMembers(
        downloadActionPresenterMembersInjector,
        new DownloadActionPresenter(fileOperationsManagerProvider.get()));
  }

  public static Factory<DownloadActionPresenter> create(
      MembersInjector<DownloadActionPresenter> downloadActionPresenterMembersInjector,
      Provider<FileOperationsManager> fileOperationsManagerProvider) {
    return new DownloadActionPresenter_Factory(
        downloadActionPresenterMembersInjector, fileOperationsManagerProvider);
  }
}
