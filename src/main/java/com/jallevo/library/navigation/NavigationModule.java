/*
 * Supplies the executor bound as FolderLoadingExecutor: a new single-thread executor on every
 * call, so its tasks run one at a time in submission order.
 */
package com.jallevo.library.navigation;

import dagger.Provides;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@dagger.Module
public class NavigationModule {

    @Provides
    @FolderLoadingExecutor
    ExecutorService provideLoadingExecutor(){
        return Executors.newSingleThreadExecutor();
    }
}
