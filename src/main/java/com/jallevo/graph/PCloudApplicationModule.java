/*
 * Dagger module that adds app-level bindings on top of ApplicationModule: one shared
 * MediaSizeBroadcastReceiver, and the FileObserver interface mapped to FileObserverServiceImpl.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.fileobserver.FileObserver;
import com.jallevo.autoupload.fileobserver.FileObserverServiceImpl;
import com.jallevo.autoupload.media.MediaSizeBroadcastReceiver;
import com.jallevo.library.graph.ApplicationModule;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = ApplicationModule.class)
public class PCloudApplicationModule {

    /**
     * Singleton scope means every injection point in the component shares one receiver instance.
     */
    @Provides
    @Singleton
    MediaSizeBroadcastReceiver provideDeviceSpaceBroadcastReceiver() {
        return new MediaSizeBroadcastReceiver();
    }

    /**
     * Binds the interface to the injected FileObserverServiceImpl; the argument itself is returned.
     */
    @Provides
    FileObserver provideFileObserver(FileObserverServiceImpl fileObserver) {
        return fileObserver;
    }
}
