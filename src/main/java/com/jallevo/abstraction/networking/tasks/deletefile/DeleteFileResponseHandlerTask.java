/*
 * Deletes one remote file by id as a background task and reports the deleted file's record through
 * the result handler. run first cancels any background task tied to the file, then sends the
 * delete command and parses the reply. On success it removes a matching cached copy from the temp
 * directory and calls success. A null response, a parse failure or a folder result calls fail with
 * null.
 */
package com.jallevo.abstraction.networking.tasks.deletefile;

import android.app.Activity;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

import java.io.File;

/**
 * Extends the {@see ResponseHandlerTask}.
 * Delete file async task; returns the {@see PCFile } object of the file that was deleted
 *
 */
public class DeleteFileResponseHandlerTask extends ResponseHandlerTask {

    private String token;
    private long fileId;
    private PCDeleteFileSetup setup;

    public DeleteFileResponseHandlerTask(Activity act, ResultHandler handler,
                                         String token, long fileId) {
        super(handler);
        this.token = token;
        this.fileId = fileId;
        setup = new PCDeleteFileSetup(act);
    }

    @Override
    public void run() {
        Object response;
        SLog.d("doing","deletefile");
        // Looks up the id the database helper stores for this file id and cancels the background
        // task registered under it, before the delete request is sent.
        BaseApplication.getInstance().getBackgroundTasksManager().cancelTask(DBHelper.getInstance().getIdForFileId(fileId));
        try {
            response = setup.doDeleteFileQuery(token, fileId);
            
        } catch (IllegalArgumentException e) {
            SLog.e("Delete File Error",e.getMessage());
            fail(null);
            // Returning here keeps the null-response check below from running after the task has
            // already failed.
            return;
        }
        if (response == null){
            fail(null);
        }else {

            try{
                PCFile deletedFile = setup.parseResponse(response);
                if (deletedFile == null){
                    fail(null);
                }else {
                    // A folder in the reply counts as failure; success is reported only for a
                    // deleted file.
                    if(!deletedFile.isFolder) {
                        final File tempPath = new File(Constants.TempPath);

                        if (tempPath.exists()) {
                            final File[] tempFiles = tempPath.listFiles();
                            for (File tempFile : tempFiles) {
                                // Cached copies are matched by a name equal to the file's id, and
                                // only the first match is deleted.
                                if (tempFile.getName().equals(deletedFile.id)) {
                                    tempFile.delete();
                                    break;
                                }
                            }
                        }
                        success(deletedFile);
                    }else{
                        fail(null);
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                fail(null);
            }
        }
    }

}
