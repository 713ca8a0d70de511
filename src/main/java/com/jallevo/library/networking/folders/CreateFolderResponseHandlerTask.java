/*
 * Runs a createfolder query in the background. It reports the new folder to its ResultHandler
 * through success(), or calls fail(null).
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class CreateFolderResponseHandlerTask extends ResponseHandlerTask {
    public static final String TAG = "CreateFolderResponseHandlerTask";
    protected CreateFolderSetup setup;

    /**
     * Leaves setup null. run() dereferences setup, so it must be assigned before run() executes.
     */
    public CreateFolderResponseHandlerTask(ResultHandler handler)
    {
        super(handler);
    }


    public CreateFolderResponseHandlerTask(ResultHandler handler, long folder_id, String folderName)
    {
        super(handler);
        setup = new CreateFolderSetup(folderName, folder_id);
    }


    @Override
    public void run() {
        SLog.d(TAG, "Doing: createfolder");
        PCFile data;
        try {
            data = setup.doQuery();
            SLog.d(TAG, "run: " + data);
        } catch (IllegalArgumentException ex) {
            SLog.e(TAG, "Create Folder Error" + ex.getMessage());
            fail(null);
            return;
        }
        // A parsed result that is not a folder counts as a failure, as does a null result.
        if (data != null && data.isFolder) {
            success(data);
        } else {
            fail(null);
        }
    }

}
