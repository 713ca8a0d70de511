/*
 * Dagger module that binds FileOperationsManager to RealFileOperationsManager and builds
 * FileActionsApi through ApiComposer, both as singletons.
 */
package com.jallevo.file;

import com.jallevo.networking.api.ApiComposer;

import dagger.Provides;

import javax.inject.Provider;
import javax.inject.Singleton;

@dagger.Module
public class FileOperationsModule {

    @Provides
    @Singleton
    FileOperationsManager provideManager(RealFileOperationsManager impl) {
        return impl;
    }

    @Provides
    @Singleton
    FileActionsApi provideApi(Provider<ApiComposer> composer){
        return composer.get().compose(FileActionsApi.class);
    }

}
