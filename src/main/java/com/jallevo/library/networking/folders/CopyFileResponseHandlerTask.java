/*
 * Background task that asks the server to copy a file into a folder under the given name, then
 * reports the outcome to a ResultHandler through success or fail. The PCCopyFileSetup instance
 * built in the constructor sends the query in run() and then parses the response.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.utils.SLog;

public class CopyFileResponseHandlerTask extends ResponseHandlerTask {

    private String token;
    private long file_id;
    private long folder_id;
    private PCCopyFileSetup setup;
    private String newFileName;

    public CopyFileResponseHandlerTask(ResultHandler handler, String token, long file_id, long folder_id, String newFileName) {
        super(handler);
        this.token = token;
        this.folder_id = folder_id;
        this.file_id = file_id;
        setup = new PCCopyFileSetup();
        this.newFileName = newFileName;
    }

    @Override
    public void run() {
        SLog.d("doing", "copyfile");
        Object response = null;
        try {
            // An IllegalArgumentException from the query ends the task with fail(null) and skips
            // parsing.
            response = setup.doCopyFileQuery(token, file_id, folder_id, newFileName);
        } catch (IllegalArgumentException ex) {
            SLog.e("Create Folder Error", ex.getMessage());
            fail(null);
            return;
        }
        if (response == null) {
            fail(null);
        } else {
                // A null response and a null parsed file both end in fail(null); only a non-null
                // PCFile reaches success.
                PCFile pastedFile = setup.parseResponse(response);
                if (pastedFile != null) {
                    success(pastedFile);
                } else {
                    this.fail(null);
                }
        }
    }
}
