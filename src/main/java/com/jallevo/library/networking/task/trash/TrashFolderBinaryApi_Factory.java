/*
 * Dagger factory that builds a new TrashFolderBinaryApi on each get call. It takes a
 * PCloudApiFactory from the provider at that moment, not at construction.
 */
package com.jallevo.library.networking.task.trash;

import com.jallevo.library.networking.api.PCloudApiFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrashFolderBinaryApi_Factory implements Factory<TrashFolderBinaryApi> {
  private final Provider<PCloudApiFactory> pcApiFactoryProvider;

  public TrashFolderBinaryApi_Factory(Provider<PCloudApiFactory> pcApiFactoryProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails with a
    // NullPointerException on the first get.
    assert pcApiFactoryProvider != null;
    this.pcApiFactoryProvider = pcApiFactoryProvider;
  }

  @Override
  public TrashFolderBinaryApi get() {
    return new TrashFolderBinaryApi(pcApiFactoryProvider.get());
  }

  public static Factory<TrashFolderBinaryApi> create(Provider<PCloudApiFactory> pcApiFactoryProvider) {
    return new TrashFolderBinaryApi_Factory(pcApiFactoryProvider);
  }
}
