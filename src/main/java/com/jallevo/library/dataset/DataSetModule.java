/*
 * Dagger module that supplies SnapshotFileDataSetProvider as the single, singleton-scoped
 * DataSetProvider that produces lists of PCFile for a DataSetRule.
 */
package com.jallevo.library.dataset;

import com.jallevo.library.model.PCFile;

import dagger.Module;
import dagger.Provides;

import java.util.List;

import javax.inject.Singleton;

@Module
public class DataSetModule {

    @Provides
    @Singleton
    public DataSetProvider<List<PCFile>, DataSetRule> provideFileDataSetProvider(SnapshotFileDataSetProvider provider){
        return provider;
    }
}
