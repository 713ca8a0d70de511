/*
 * Dagger factory that asks the injected Provider for a SnapshotFileDataSetProvider and passes it
 * through DataSetModule.provideFileDataSetProvider. A null result becomes a NullPointerException
 * with an explanatory message instead of being returned.
 */
package com.jallevo.library.dataset;

import com.jallevo.library.model.PCFile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DataSetModule_ProvideFileDataSetProviderFactory implements Factory<DataSetProvider<List<PCFile>, DataSetRule>> {
  private final DataSetModule module;

  private final Provider<SnapshotFileDataSetProvider> providerProvider;

  /**
   * The null checks are plain asserts, so they run only when the JVM has assertions enabled.
   */
  public DataSetModule_ProvideFileDataSetProviderFactory(DataSetModule module, Provider<SnapshotFileDataSetProvider> providerProvider) {  
    assert module != null;
    this.module = module;
    assert providerProvider != null;
    this.providerProvider = providerProvider;
  }

  @Override
  public DataSetProvider<List<PCFile>, DataSetRule> get() {  
    return Preconditions.checkNotNull(
        module.provideFileDataSetProvider(providerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataSetProvider<List<PCFile>, DataSetRule>> create(DataSetModule module, Provider<SnapshotFileDataSetProvider> providerProvider) {  
    return new DataSetModule_ProvideFileDataSetProviderFactory(module, providerProvider);
  }
}
