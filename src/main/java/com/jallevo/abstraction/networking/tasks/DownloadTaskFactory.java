/*
 * Creates DownloadFileTask instances only for ACTION_DOWNLOAD task infos and returns null for any
 * other action. The lazy handle means FileOperationsManager is resolved only when a download task
 * is actually created.
 */
package com.jallevo.abstraction.networking.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.file.FileOperationsManager;
import com.jallevo.library.networking.task.BackgroundTaskFactory;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.library.networking.task.PCBackgroundTaskInfo;

import dagger.Lazy;

import javax.inject.Inject;

public class DownloadTaskFactory implements BackgroundTaskFactory {
    private Lazy<FileOperationsManager> fileOperationsManagerLazy;

    @Inject
    DownloadTaskFactory(Lazy<FileOperationsManager> fileOperationsManagerLazy) {
        this.fileOperationsManagerLazy = fileOperationsManagerLazy;
    }

    @Nullable
    @Override
    public PCBackgroundTask createTask(@NonNull PCBackgroundTaskInfo backgroundTaskInfo) {
        if (backgroundTaskInfo.getActionId() == PCBackgroundTaskInfo.ACTION_DOWNLOAD)
            return new DownloadFileTask(backgroundTaskInfo, fileOperationsManagerLazy.get());
        return null;
    }
}
