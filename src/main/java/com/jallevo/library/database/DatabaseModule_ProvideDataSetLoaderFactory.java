/*
 * Dagger factory for the file DataSetLoader binding. On each call, get takes a FileDataSetLoader
 * from its provider, passes it through DatabaseModule.provideDataSetLoader, and throws if the
 * result is null.
 */
package com.jallevo.library.database;

import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.model.PCFile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDataSetLoaderFactory
        implements Factory<DataSetLoader<List<PCFile>, DataSetRule>> {
    private final DatabaseModule module;
    private final Provider<FileDataSetLoader> fileDataSetLoaderProvider;

    public DatabaseModule_ProvideDataSetLoaderFactory(
            DatabaseModule module, Provider<FileDataSetLoader> fileDataSetLoaderProvider) {
        // Asserts only run when assertions are enabled; otherwise a null argument shows up later,
        // as an exception in get.
        assert module != null;
        this.module = module;
        assert fileDataSetLoaderProvider != null;
        this.fileDataSetLoaderProvider = fileDataSetLoaderProvider;
    }

    @Override
    public DataSetLoader<List<PCFile>, DataSetRule> get() {
        return Preconditions.checkNotNull(
                module.provideDataSetLoader(fileDataSetLoaderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call returns a new factory. No scoping is added here, which matches the unscoped
     * provideDataSetLoader method.
     */
    public static Factory<DataSetLoader<List<PCFile>, DataSetRule>> create(
            DatabaseModule module, Provider<FileDataSetLoader> fileDataSetLoaderProvider) {
        return new DatabaseModule_ProvideDataSetLoaderFactory(module, fileDataSetLoaderProvider);
    }
}
