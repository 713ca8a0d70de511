/*
 * Runs a file rename as a task. The constructor prepares a PCRenameFileSetup, and run sends the
 * query, prints the result for debugging, and reports either success with the PCFile or fail with
 * null to the ResultHandler.
 */
package com.jallevo.library.networking.task.renamefile;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.SLog;

public class RenameFileResponseHandlerTask extends ResponseHandlerTask {

    private PCRenameFileSetup setup;

    public RenameFileResponseHandlerTask(ResultHandler resultHandler, long target_file_id, String new_name) {
        super(resultHandler);

        setup = new PCRenameFileSetup(  target_file_id, new_name );
    }

    @Override
    public void run() {
        SLog.d("doing", "renamefile");

        PCFile file = null;
        try {
            // An IllegalArgumentException from the query is logged and reported as fail(null), and
            // the return keeps success from also being called.
            file = setup.doQuery();
        } catch (IllegalArgumentException e) {
            SLog.e("Rename File Error", e.getMessage());
            fail( null );
            return;
        }

        PCloudAPIDebug.print( file );

        // A null file covers both an unsuccessful reply and a response without a metadata map.
        if (file != null) {
            success( file );
        }
        else {
            fail( null );
        }
    }

}
