/*
 * Supplies Dagger with application-wide objects: the Application and its application Context,
 * device name and id, settings, event bus, clock, file access, content resolver and a folders
 * client. The module stores the Application and an ApplicationStateProvider passed in at
 * construction and returns them unchanged. All other objects are built from those two or from
 * other bindings. Every method except provideFoldersClient is @Singleton, so the component calls
 * it once and reuses the result. Bindings that need a Context take the @Global application
 * context.
 */
package com.jallevo.library.graph;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;

import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.clients.DefaultEventDriver;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.DeviceId;
import com.jallevo.library.graph.qualifier.DeviceName;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.folders.FoldersClient;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.SharedPrefsUserSettings;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.Clock;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.device.AndroidDeviceIdProvider;
import com.jallevo.library.utils.device.AndroidDeviceNameProvider;
import com.jallevo.library.utils.device.DeviceIdProvider;
import com.jallevo.library.utils.device.DeviceNameProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    private final Application context;
    private final ApplicationStateProvider applicationStateProvider;

    /**
     * Neither argument is checked here; a null only surfaces when a factory's get rejects the null
     * result with a NullPointerException.
     */
    public ApplicationModule(Application context, ApplicationStateProvider applicationStateProvider) {
        this.context = context;
        this.applicationStateProvider = applicationStateProvider;
    }

    @Provides
    @Singleton
    DeviceNameProvider provideDeviceNameProvider(){
        return new AndroidDeviceNameProvider();
    }

    @Provides
    @Singleton
    DeviceIdProvider provideDeviceIdGenerator(Application context, DeviceNameProvider deviceNameProvider){
        return new AndroidDeviceIdProvider(context, deviceNameProvider);
    }


    /**
     * With singleton scope getDeviceName runs once per component, and later lookups get the cached
     * string.
     */
    @DeviceName
    @Provides
    @Singleton
    String provideDeviceName(DeviceNameProvider provider){
        return provider.getDeviceName();
    }

    @DeviceId
    @Provides
    @Singleton
    String provideDeviceId(DeviceIdProvider provider){
        return provider.getDeviceId();
    }

    @Provides
    @Singleton
    Application provideApplication(){
        return context;
    }

    @Global
    @Provides
    @Singleton
    Context provideApplicationContext(){
        return context.getApplicationContext();
    }

    @Provides
    @Singleton
    EventDriver provideEventDriver(){
        return DefaultEventDriver.withDefaultBus();
    }

    @Provides
    @Singleton
    Clock provideClock() {
        return new Clock();
    }

    @Provides
    @Singleton
    ApplicationStateProvider provideApplicationStateProvider() {
        return applicationStateProvider;
    }

    @Provides
    @Singleton
    UserSettings provideUserSettings(@Global Context appContext){
        return new SharedPrefsUserSettings(appContext);
    }

    @Provides
    @Singleton
    FileSystemInteractor provideFileSystemInteractor(){
        return new FileSystemInteractor();
    }

    @Provides
    @Singleton
    ContentResolver provideContentResolver(@Global Context context) {
        return context.getContentResolver();
    }

    @Provides
    FoldersClient provideFoldersClient(EventDriver eventDriver, PCApiConnector apiConnector, DBHelper dbHelper,
                                                 ErrorHandler errorHandler, BackgroundTasksManager2 backgroundTasksManager2, @Global Context context) {
        return new FoldersClient(eventDriver, apiConnector, dbHelper, errorHandler, backgroundTasksManager2, context);
    }

}
