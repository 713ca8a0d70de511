/*
 * Runs a folder rename as a task. run performs the query through PCRenameFolderSetup, prints the
 * result, and calls success with the folder or fail with null. The pause, resume, cancel and
 * restart hooks are empty, so calling them has no effect on the task.
 */
package com.jallevo.library.networking.task.renamefolder;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class RenameFolderResponseHandlerTask extends ResponseHandlerTask {

    private PCRenameFolderSetup setup;

    public RenameFolderResponseHandlerTask(ResultHandler resultHandler, long target_folder_id, String new_name) {
        super(resultHandler);
        setup = new PCRenameFolderSetup(  target_folder_id, new_name );
    }

    @Override
    public void run() {
        SLog.d("doing", "renamefolder");

        PCFile folder = null;
        try {
            // An IllegalArgumentException is logged and turned into fail(null). Returning early
            // keeps the success/fail branch below from running.
            folder = setup.doQuery();
        } catch (IllegalArgumentException e) {
            SLog.e("Rename Folder Error", e.getMessage());
            fail( null );
            return;
        }

        PCloudAPIDebug.print( folder );

        if (folder != null) {
            success( folder );
        }
        else {
            fail( null );
        }
    }

    @Override
    public void pauseTask() {
    }

    @Override
    public void resumeTask() {
    }

    @Override
    public void cancelTask() {
    }

    @Override
    public void restartTask() {
    }
}
