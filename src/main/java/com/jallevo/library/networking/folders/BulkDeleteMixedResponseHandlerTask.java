/*
 * Deletes a mixed batch of files and folders on a background thread and reports one combined list
 * of FileResponse objects through a callback. run() first sorts the input by each item's canDelete
 * flag. Refused items become ACCESS_DENIED_NO_PERMISSION responses, and background tasks are
 * cancelled for each deletable file. The permitted items then go to the server in one
 * PCBulkDeleteSetup query, and temporary local copies of the files the server returns are removed
 * before the callback runs.
 */
package com.jallevo.library.networking.folders;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.database.PCDatabase;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.Callback;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.delete.PCBulkDeleteSetup;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

class BulkDeleteMixedResponseHandlerTask implements Runnable {
    private List<PCFile> files;
    private PCBulkDeleteSetup folder_setup;
    private PCDatabase DB_link;
    private String token;
    private Callback<List<FileResponse>> callback;
    private Context context;
    private BackgroundTasksManager2 backgroundTasksManager;
    private FileSystemInteractor fileSystemInteractor;

    BulkDeleteMixedResponseHandlerTask(List<PCFile> files, Callback<List<FileResponse>> handler, PCDatabase DB_link, BackgroundTasksManager2 backgroundTasksManager, Context context) {
        this.files = files;
        this.callback = handler;
        this.folder_setup = new PCBulkDeleteSetup(BaseApplication.getInstance().getErrorHandler());
        this.context = context;
        this.DB_link = DB_link;
        this.backgroundTasksManager = backgroundTasksManager;
        // The access token is read once here, so a run uses the token that was current when the
        // task was built.
        this.token = this.DB_link.getAccessToken();
        fileSystemInteractor = new FileSystemInteractor();
    }

    /**
     * Takes every collaborator from the caller, including the token and the file-system helper,
     * instead of reading them from the database and the application instance.
     */
    BulkDeleteMixedResponseHandlerTask(List<PCFile> files, PCBulkDeleteSetup setup,
                                       PCDatabase DB_link, String token, BackgroundTasksManager2 backgroundTasksManager,
                                       Context context, Callback<List<FileResponse>> handler, FileSystemInteractor interactor) {
        this.files = files;
        this.folder_setup = setup;
        this.DB_link = DB_link;
        this.token = token;
        this.backgroundTasksManager = backgroundTasksManager;
        this.context = context;
        this.callback = handler;
        fileSystemInteractor = interactor;

    }


    public SharedPreferences getSettings() {
        return SettingsUtils.getSettings();
    }

    @Override
    public void run() {
        SLog.d("doing", "deletemixed");
        List<FileResponse> result = new ArrayList<>();
        List<PCFile> filesForDeletion = new ArrayList<>();
        for (PCFile file : files) {
            // Folders go through canDeleteFolder(), which subclasses can override. Files are
            // checked directly on their canDelete flag.
            if (file.isFolder) {
                if (canDeleteFolder(file)) {
                    filesForDeletion.add(file);
                } else {
                    // Refused items get a response with no attached file, so they take no part in
                    // the temp-file cleanup below.
                    result.add(new FileResponse(ErrorCodes.ACCESS_DENIED_NO_PERMISSION, context.getString(R.string.error_cant_delete_folder), ""));
                }
            } else {
                if (file.canDelete) {
                    // Any background task registered under this file's id is cancelled before the
                    // delete query is sent.
                    backgroundTasksManager.cancelTask(file.id);
                    filesForDeletion.add(file);
                } else {
                    result.add(new FileResponse(ErrorCodes.ACCESS_DENIED_NO_PERMISSION, context.getString(R.string.error_cant_delete_file), ""));
                }
            }
        }

        // Still called when every item was refused; in that case the list passed is empty.
        List<FileResponse> apiResponses = folder_setup.doDeleteFolderQuery(token, filesForDeletion);
        for (FileResponse response : apiResponses) {
            PCFile file = response.getFile();
            // Only responses that carry a file have a temp copy to remove. Error responses built
            // without a file are skipped.
            if (file != null) {
                fileSystemInteractor.deleteTempFile(file);
            }
        }
        // Refused items come first in the result, followed by the server's responses in the order
        // returned.
        result.addAll(apiResponses);

        callback.onResponse(result);
    }

    protected boolean canDeleteFolder(PCFile file){
        return file.canDelete;
    }
}
