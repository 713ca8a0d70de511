/*
 * Periodic task under the key "file_extensions". It runs the binapi request for the extensions
 * that support file preview and, when the response is successful, saves that list into
 * FileExtensions and then reports true to the callback.
 */
package com.jallevo.library.networking.periodicupdater.tasks;

import com.jallevo.library.filepreview.FileExtensions;
import com.jallevo.library.networking.PeriodicTask;
import com.jallevo.library.networking.task.getpreviewext.GetFileExtensionsBinapiTask;

/**
 * Retrieves the file preview supported extension list from binapi and saves it to FileExtensions.
 */
public class FileExtensionsPeriodicTask implements PeriodicTask {
    /**
     * This key identifies the task to the PeriodicTask scheduler, so it should stay distinct from
     * other tasks' keys, such as "endpoint".
     */
    private static final String TASK_KEY = "file_extensions";

    private FileExtensions fileExtensions;
    private GetFileExtensionsBinapiTask getFileExtensionsTask;

    public FileExtensionsPeriodicTask(FileExtensions fileExtensions, GetFileExtensionsBinapiTask getFileExtensionsTask) {
        this.fileExtensions = fileExtensions;
        this.getFileExtensionsTask = getFileExtensionsTask;
    }

    @Override
    public String getTaskKey() {
        return TASK_KEY;
    }

    @Override
    public void fetchTaskData(final Callback callback) {
        // A failed response skips both the save and callback.onResult. The stored extensions keep
        // their previous value, and the callback gets no result from this run.
        getFileExtensionsTask.run((GetFileExtensionsBinapiTask.FileExtensionsResponse getFileExtensionsResponse) -> {
            if (getFileExtensionsResponse.isSuccessful()) {
                fileExtensions.saveSupportedExtensions(getFileExtensionsResponse.getExtensions());
                callback.onResult(true);
            }
        });
    }
}
