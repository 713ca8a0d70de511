/*
 * Copies one file into a target folder under a new name, as a synchronous request. The request
 * yields a Result holding the copied PCFile. doSync() delegates to doCopy(), which runs the
 * PCCopyFileSetup query and parses its response.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.RequestBase;
import com.jallevo.library.Result;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;

public class CopyFileRequest extends RequestBase<PCFile, Void> {
    private String token;
    private long file_id;
    private long folder_id;
    private PCCopyFileSetup setup;
    private String newFileName;

    public CopyFileRequest(String token, long file_id, long folder_id, String newFileName)
    {
        this.token = token;
        this.folder_id = folder_id;
        this.file_id = file_id;
        setup = new PCCopyFileSetup();
        this.newFileName = newFileName;
    }

    private Result<PCFile, Void> doCopy() {
        SLog.d("doing", "copyfile");
        PCFile data = null;
        Object response;
        try {
            // An IllegalArgumentException from the query, a null response and an unparsable
            // response all end in a Result whose two parts are null.
            response = setup.doCopyFileQuery(token, file_id, folder_id, newFileName);
        } catch (IllegalArgumentException ex) {
            SLog.e("Create Folder Error", ex.getMessage());
            return new Result<>(null, null);
        }

        if (response == null) {
            return new Result<>(null, null);
        } else {
            data = setup.parseResponse(response);
            if (data != null) {
                return new Result<>(data, null);
            } else {
                return new Result<>(null, null);
            }
        }
    }

    @Override
    public Result<PCFile, Void> doSync() {
        return doCopy();
    }
}
