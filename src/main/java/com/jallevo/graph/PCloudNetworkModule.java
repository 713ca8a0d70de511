/*
 * Dagger module that wires the networking layer. It includes NetworkingModule and
 * BackgroundTaskModule, builds the task persistence model and the status-bar task notifier, binds
 * framework interfaces to the app's implementations, and picks the binary API host string.
 */
package com.jallevo.graph;

import android.content.Context;

import com.jallevo.StatusBarTaskNotifier;
import com.jallevo.abstraction.background.PCTaskPersistenceModel;
import com.jallevo.abstraction.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.constants.PCConstants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.BinaryApiHost;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.NetworkingModule;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.subscribe.SubscriptionManager;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.BackgroundTaskNotifier;
import com.jallevo.library.networking.task.TaskPersistenceModel;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.utils.PCErrorListener;
import com.jallevo.utils.PCErrorUtils;

import dagger.Provides;

import java.util.concurrent.Executors;

import javax.inject.Singleton;

/**
 * Listing these modules in includes makes their bindings available in any component that installs
 * this module.
 */
@dagger.Module(includes = {
        NetworkingModule.class,
        BackgroundTaskModule.class
})
public class PCloudNetworkModule {

    @Provides
    public TaskPersistenceModel provideTaskPersistenceModel(DBHelper dbHelper, BackgroundTaskFactory taskFactory) {
        return new PCTaskPersistenceModel(dbHelper, Executors.newSingleThreadExecutor(), taskFactory);
    }

    @Provides
    @Singleton
    public BackgroundTaskNotifier provideBackgroundTaskNotifier(@Global Context context) {
        return new StatusBarTaskNotifier(context);
    }

    /**************************************************
     *    PCloud Framework bindings
     *  ***************************************/


    @Provides
    @Singleton
    public SubscriptionManager provideSubscriptionManager(PCloudSubscriptionManager impl) {
        return impl;
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler(PCErrorUtils errorUtils) {
        return errorUtils;
    }

    @Provides
    @Singleton
    public ErrorListener provideErrorListener(PCErrorListener impl) {
        return impl;
    }

    @Provides
    @BinaryApiHost
    public String provideBinaryApiHostAddress() {
        return PCConstants.TIGO ? "bin-partner.example" : "bin-main.example";
    }

}
