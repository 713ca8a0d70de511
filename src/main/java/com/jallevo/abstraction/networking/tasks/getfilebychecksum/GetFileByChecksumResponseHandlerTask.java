/*
 * Checks whether a local file already exists in the account by hashing it and querying
 * getfilesbychecksum. The checksum from EncryptionUtils goes to PCGetFileByChecksumSetup, and its
 * parsed list decides the outcome. A non-empty list goes to callback.onSuccess and an empty one to
 * onFailure(null). An IllegalArgumentException caught in run is logged and also ends in onFailure.
 */
package com.jallevo.abstraction.networking.tasks.getfilebychecksum;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultCallback;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.utils.EncryptionUtils;
import com.jallevo.library.utils.SLog;

import java.util.List;

public class GetFileByChecksumResponseHandlerTask implements Runnable {
    private ResultCallback<List<PCFile>, Void> callback;
    private String token;
    private String path;
    private PCGetFileByChecksumSetup setup;

    public GetFileByChecksumResponseHandlerTask(ResultCallback<List<PCFile>, Void> callback,
                                                String token,
                                                String path) {
        this.callback = callback;
        this.path = path;
        this.token = token;
        setup = new PCGetFileByChecksumSetup();
    }

    @Override
    public void run() {
        try {
            // An unreadable file makes this throw IllegalArgumentException, which ends in onFailure.
            String checksum = EncryptionUtils.getFileChecksum(path);

            Object resp = setup.doGetFileByChecksumSetup(token, checksum);

            PCloudAPIDebug.print(resp);

            List<PCFile> existingFile = setup.parseFileInfo(resp);

            // An error reply also parses to an empty list, so the callback cannot tell "no match"
            // from a failed query. Both arrive as onFailure.
            if (existingFile.size() == 0) {
                SLog.d("fileuri", "file does not exist");
                fail();
            } else {
                SLog.d("fileuri", "file already exists");
                success(existingFile);
            }
        } catch (IllegalArgumentException ex) {
            SLog.e("Get File By Checksum Error", ex.getMessage());
            fail();
        }
    }

    private void success(List<PCFile> fileInfo) {
        callback.onSuccess(fileInfo);
    }

    private void fail() {
        // onFailure always receives null, so callers get no error detail.
        callback.onFailure(null);
    }
}
