/*
 * Builds FileDataSetProvider instances for Dagger. Each get() asks the three stored dependency
 * providers for a data set loader, a subscription stream provider and an event driver, and passes
 * them to the injecting constructor. It then hands the new object to the stored members injector
 * and returns it. All four collaborators are fixed when the factory is constructed.
 */
package com.jallevo.library.dataset;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DataSetLoader;
import com.jallevo.library.model.PCFile;
import com.jallevo.networking.subscribe.SubscriptionStreamsProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class FileDataSetProvider_Factory implements Factory<FileDataSetProvider> {
  private final MembersInjector<FileDataSetProvider> fileDataSetProviderMembersInjector;

  private final Provider<DataSetLoader<List<PCFile>, DataSetRule>> dataSetLoaderProvider;

  private final Provider<SubscriptionStreamsProvider> streamsProvider;

  private final Provider<EventDriver> eventDriverProvider;

  public FileDataSetProvider_Factory(
      MembersInjector<FileDataSetProvider> fileDataSetProviderMembersInjector,
      Provider<DataSetLoader<List<PCFile>, DataSetRule>> dataSetLoaderProvider,
      Provider<SubscriptionStreamsProvider> streamsProvider,
      Provider<EventDriver> eventDriverProvider) {
    // These null checks run only when JVM assertions are enabled. Otherwise a null dependency
    // provider is stored, and get() throws a NullPointerException when it calls it.
    assert fileDataSetProviderMembersInjector != null;
    this.fileDataSetProviderMembersInjector = fileDataSetProviderMembersInjector;
    assert dataSetLoaderProvider != null;
    this.dataSetLoaderProvider = dataSetLoaderProvider;
    assert streamsProvider != null;
    this.streamsProvider = streamsProvider;
    assert eventDriverProvider != null;
    this.eventDriverProvider = eventDriverProvider;
  }

  @Override
  public FileDataSetProvider get() {
    // Each call asks every provider again, so whether instances are shared depends on how those
    // providers are scoped. Members injection runs only after the constructor returns.
    return MembersInjectors.injectMembers(
        fileDataSetProviderMembersInjector,
        new FileDataSetProvider(
            dataSetLoaderProvider.get(), streamsProvider.get(), eventDriverProvider.get()));
  }

  /**
   * Static shortcut for the constructor that exposes the result as a Factory.
   */
  public static Factory<FileDataSetProvider> create(
      MembersInjector<FileDataSetProvider> fileDataSetProviderMembersInjector,
      Provider<DataSetLoader<List<PCFile>, DataSetRule>> dataSetLoaderProvider,
      Provider<SubscriptionStreamsProvider> streamsProvider,
      Provider<EventDriver> eventDriverProvider) {
    return new FileDataSetProvider_Factory(
        fileDataSetProviderMembersInjector,
        dataSetLoaderProvider,
        streamsProvider,
        eventDriverProvider);
  }
}
