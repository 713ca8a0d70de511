/*
 * Builds a DownloadFavoriteFileTask by looking up a PCFile whose id is the task info's task name.
 * When no file matches that name, it returns null and no task is created.
 */
package com.jallevo.abstraction.networking.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import javax.inject.Inject;

public class FavouriteTaskFactory implements BackgroundTaskFactory {
    private PCDatabase database;

    @Inject
    public FavouriteTaskFactory(PCDatabase database) {
        this.database = database;
    }

    @Nullable
    @Override
    public PCBackgroundTask createTask(@NonNull PCBackgroundTaskInfo backgroundTaskInfo) {
        // The task name doubles as the file id, so task infos for this factory must be named after
        // the file.
        PCFile file = database.getPCFileById(backgroundTaskInfo.getTaskName());
        if (file != null)
            return new DownloadFavoriteFileTask(file, backgroundTaskInfo);
        return null;
    }
}
