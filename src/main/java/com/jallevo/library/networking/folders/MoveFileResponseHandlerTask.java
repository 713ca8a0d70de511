/*
 * Background task that moves a file into another folder, sending its current name, and reports the
 * parsed file to a ResultHandler. run() sends the query through PCMoveFileSetup, then parses the
 * response; every failure path ends in fail(null).
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class MoveFileResponseHandlerTask extends ResponseHandlerTask {

    private String token;
    private long folder_id;
    private PCFile file;
    private long file_id;
    private PCMoveFileSetup setup;

    public MoveFileResponseHandlerTask(ResultHandler handler, String token, PCFile file ,long folder_id) {
        super(handler);
        this.token = token;
        this.folder_id = folder_id;
        this.file = file;
        // The id is read from the file here, so a null file throws in the constructor rather than
        // later in run().
        this.file_id = file.fileId;
        setup = new PCMoveFileSetup();
    }

    @Override
    public void run() {
        SLog.d("doing", "movefile");
        Object response = null;
        try{
            response = setup.doMoveFileQuery(token, file_id, folder_id, file.name);
        }
        catch (IllegalArgumentException ex) {
            SLog.e("Move File Error", ex.getMessage());
            fail(null);
            return;
        }
        if (response == null) {
            fail(null);
        } else {
            try {
                PCFile pastedFile = setup.parseResponse(response);
                if (pastedFile != null) {
                    success(pastedFile);
                } else {
                    this.fail(null);
                }

            } catch (NoSuchFieldException ex) {
                // A NoSuchFieldException from parsing is printed and reported as a failure, the
                // same way as a null parse result.
                ex.printStackTrace();
                fail(null);
            }
        }
    }
}
