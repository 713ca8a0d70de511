/*
 * Builds FilePreviewPresenterImpl instances for dependency injection: each get() resolves a
 * DataSetProvider from its provider, constructs a new presenter with it, then runs the members
 * injector over that instance before returning it.
 */
package com.jallevo.filepreview;

import com.jallevo.library.dataset.DataSetProvider;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.model.PCFile;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class FilePreviewPresenterImpl_Factory implements Factory<FilePreviewPresenterImpl> {
  private final MembersInjector<FilePreviewPresenterImpl> filePreviewPresenterImplMembersInjector;
  private final Provider<DataSetProvider<List<PCFile>, DataSetRule>> dataSetProvider;

  public FilePreviewPresenterImpl_Factory(
      MembersInjector<FilePreviewPresenterImpl> filePreviewPresenterImplMembersInjector,
      Provider<DataSetProvider<List<PCFile>, DataSetRule>> dataSetProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider fails later, in get().
    assert filePreviewPresenterImplMembersInjector != null;
    this.filePreviewPresenterImplMembersInjector = filePreviewPresenterImplMembersInjector;
    assert dataSetProvider != null;
    this.dataSetProvider = dataSetProvider;
  }

  @Override
  public FilePreviewPresenterImpl get() {
    return MembersInjectors.injectMembers(
        filePreviewPresenterImplMembersInjector,
        new FilePreviewPresenterImpl(dataSetProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor, returning the instance typed as a Factory.
   */
  public static Factory<FilePreviewPresenterImpl> create(
      MembersInjector<FilePreviewPresenterImpl> filePreviewPresenterImplMembersInjector,
      Provider<DataSetProvider<List<PCFile>, DataSetRule>> dataSetProvider) {
    return new FilePreviewPresenterImpl_Factory(filePreviewPresenterImplMembersInjector, dataSetProvider);
  }
}
