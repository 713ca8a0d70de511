/*
 * Builds CloudEntryPresenter instances for Dagger. get() takes a FileOperationsManager from its
 * provider, constructs a new presenter with it, and runs the members injector over that presenter
 * before returning it, so each call yields a separate instance. create() is a static shortcut for
 * the constructor.
 */
package com.jallevo.file.download;

import com.jallevo.file.FileOperationsManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CloudEntryPresenter_Factory implements Factory<CloudEntryPresenter> {
  private final MembersInjector<CloudEntryPresenter> cloudEntryPresenterMembersInjector;

  private final Provider<FileOperationsManager> fileOperationsManagerProvider;

  public CloudEntryPresenter_Factory(
      MembersInjector<CloudEntryPresenter> cloudEntryPresenterMembersInjector,
      Provider<FileOperationsManager> fileOperationsManagerProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null argument is not caught until get() is called.
    assert cloudEntryPresenterMembersInjector != null;
    this.cloudEntryPresenterMembersInjector = cloudEntryPresenterMembersInjector;
    assert fileOperationsManagerProvider != null;
    this.fileOperationsManagerProvider = fileOperationsManagerProvider;
  }

  @Override
  public CloudEntryPresenter get() {
    return MembersInjectors.injectMembers(
        cloudEntryPresenterMembersInjector,
        new CloudEntryPresenter(fileOperationsManagerProvider.get()));
  }

  public static Factory<CloudEntryPresenter> create(
      MembersInjector<CloudEntryPresenter> cloudEntryPresenterMembersInjector,
      Provider<FileOperationsManager> fileOperationsManagerProvider) {
    return new CloudEntryPresenter_Factory(
        cloudEntryPresenterMembersInjector, fileOperationsManagerProvider);
  }
}
