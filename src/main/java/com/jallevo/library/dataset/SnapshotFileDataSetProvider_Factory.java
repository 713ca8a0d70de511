/*
 * Builds SnapshotFileDataSetProvider instances for Dagger. Each get() takes a loader and an event
 * driver from the two stored providers and passes them to the constructor. The static create
 * method is a shorthand for that constructor.
 */
package com.jallevo.library.dataset;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DataSetLoader;
import com.jallevo.library.model.PCFile;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class SnapshotFileDataSetProvider_Factory implements Factory<SnapshotFileDataSetProvider> {
  private final Provider<DataSetLoader<List<PCFile>, DataSetRule>> dataSetLoaderProvider;

  private final Provider<EventDriver> eventDriverProvider;

  public SnapshotFileDataSetProvider_Factory(
      Provider<DataSetLoader<List<PCFile>, DataSetRule>> dataSetLoaderProvider,
      Provider<EventDriver> eventDriverProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails at the first get().
    assert dataSetLoaderProvider != null;
    this.dataSetLoaderProvider = dataSetLoaderProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
  }

  @Override
  public SnapshotFileDataSetProvider get() {
    // Both providers are asked on every call, so whether the loader and driver are shared depends
    // on how those providers are scoped.
    return new SnapshotFileDataSetProvider(dataSetLoaderProvider.get(), eventDriverProvider.get());
  }

  public static Factory<SnapshotFileDataSetProvider> create(
      Provider<DataSetLoader<List<PCFile>, DataSetRule>> dataSetLoaderProvider,
      Provider<EventDriver> eventDriverProvider) {
    return new SnapshotFileDataSetProvider_Factory(dataSetLoaderProvider, eventDriverProvider);
  }
}
