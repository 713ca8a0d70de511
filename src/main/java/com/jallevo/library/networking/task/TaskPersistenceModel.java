/*
 * Stores and restores background tasks, saving and deleting them one at a time or in bulk.
 * loadTasks reports through a callback. reloadAutomaticUploadTasks returns its list directly and
 * is declared non-null, and deleteAutomaticUploadTasks removes that group.
 */
package com.jallevo.library.networking.task;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TaskPersistenceModel {

    interface  Callback {
        void onTasksLoaded(List<PCBackgroundTask> tasks);
    }

    void loadTasks(@NotNull Callback callback);

    void saveTask(PCBackgroundTask task);

    void saveTasks(@NotNull Collection<PCBackgroundTask> tasks);

    void deleteSavedTask(PCBackgroundTask task);

    void deleteTasks(@NotNull Collection<PCBackgroundTask> tasks);

    void deleteAutomaticUploadTasks();

    @NonNull
    List<PCBackgroundTask> reloadAutomaticUploadTasks();
}
