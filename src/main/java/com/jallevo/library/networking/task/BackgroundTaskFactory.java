/*
 * Builds a runnable background task from stored task info; implementations may return null.
 */
package com.jallevo.library.networking.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface BackgroundTaskFactory {

    @Nullable
    PCBackgroundTask createTask(@NonNull PCBackgroundTaskInfo taskInfo);
}
