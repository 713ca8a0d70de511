/*
 * Wires the background task graph: three qualified BackgroundTaskFactory bindings and the
 * DownloadTaskFactory feed provideCompositeTaskFactory, whose lambda routes each task record to
 * one of them by its action_id. That composite goes to the single BackgroundTasksManager2, along
 * with the network observer, user provider, event driver, persistence model and notifier. The auto
 * upload binding reuses the @UploadTask binding rather than a class of its own. The conflict
 * detector is a DatabaseConflictDetector over PCDatabase. Every method here is singleton scoped,
 * so each binding is built once per component.
 */
package com.jallevo.graph;

import com.jallevo.abstraction.networking.tasks.DownloadTaskFactory;
import com.jallevo.abstraction.networking.tasks.FavouriteFileTask;
import com.jallevo.abstraction.networking.tasks.FavouriteTaskFactory;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.task.AutoUploadTask;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.BackgroundTaskNotifier;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.TaskPersistenceModel;
import com.jallevo.library.networking.task.UploadTask;
import com.jallevo.library.networking.task.upload.CryptoUploadTask;
import com.jallevo.library.networking.task.upload.DatabaseConflictDetector;
import com.jallevo.library.networking.task.upload.UploadTaskFactory;

import dagger.Provides;

import javax.inject.Provider;
import javax.inject.Singleton;

@dagger.Module
public class BackgroundTaskModule {

    @Singleton
    @Provides
    public BackgroundTaskFactory provideCompositeTaskFactory(
            @AutoUploadTask BackgroundTaskFactory autoUploadFactory,
            @FavouriteFileTask BackgroundTaskFactory favouriteFactory,
            @UploadTask BackgroundTaskFactory uploadFactory,
            DownloadTaskFactory downloadTaskFactory){
        // Picks the concrete factory by the task's action id
        return (taskInfo) -> {
            PCBackgroundTask task;
            // Example: a record with action_id 15 falls through from case 13 to the favourite
            // factory. Action_id 14 reaches the auto upload binding, which is the upload binding,
            // so ids 14 and 16 both build tasks through UploadTaskFactory.
            switch (taskInfo.action_id){
                case 14:
                    task = autoUploadFactory.createTask(taskInfo);
                    break;
                case 13:
                case 15:
                    task = favouriteFactory.createTask(taskInfo);
                    break;
                case 16:
                    task = uploadFactory.createTask(taskInfo);
                    break;
                case 17:
                    task = downloadTaskFactory.createTask(taskInfo);
                    break;
                // Any id not listed, such as 12, yields null. The composite itself is a non-null
                // lambda, so the binding's not-null check never sees this, and a caller of
                // createTask receives null.
                default:
                    task = null;
            }
            return task;
        };
    }

    @Singleton
    @Provides
    @AutoUploadTask
    public BackgroundTaskFactory provideAutoUploadFactory(@UploadTask BackgroundTaskFactory impl) {
        return impl;
    }

    @Singleton
    @Provides
    @FavouriteFileTask
    public BackgroundTaskFactory provideFavouriteFactory(FavouriteTaskFactory impl) {
        return impl;
    }

    @UploadTask
    @Provides
    @Singleton
    public BackgroundTaskFactory provideUploadFactory(UploadTaskFactory impl) {
        return impl;
    }

    @Provides
    @Singleton
    CryptoUploadTask.ConflictDetector provideConflictDetector(PCDatabase database){
        // Wraps the injected PCDatabase in a DatabaseConflictDetector, seen by users only through
        // the CryptoUploadTask.ConflictDetector interface.
        return new DatabaseConflictDetector(database);
    }

    @Singleton
    @Provides
    BackgroundTasksManager2 provideBackgroundTasksManager(NetworkStateObserver observer,
                                                         Provider<PCUser> userProvider,
                                                         EventDriver eventDriver,
                                                         TaskPersistenceModel persistenceModel,
                                                         BackgroundTaskFactory taskFactory,
                                                         BackgroundTaskNotifier notifier) {
        return new BackgroundTasksManager2(observer, userProvider, eventDriver, persistenceModel, taskFactory, notifier);
    }

}
