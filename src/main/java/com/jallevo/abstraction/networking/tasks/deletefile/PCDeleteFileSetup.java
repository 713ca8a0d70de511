/*
 * Sends the deletefile command for one file id over a fresh API connection and turns the binary
 * reply into a file record. The two-argument query always asks for timestamp times, while the
 * three-argument form makes that optional. Network errors are logged and give a null response, and
 * parseResponse returns null when the server reports an error, so the calling task checks both
 * results for null.
 */
package com.jallevo.abstraction.networking.tasks.deletefile;

import android.app.Activity;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.task.delete.PCDeleteFileBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a wrapper class for the delete file task
 *
 */
public class PCDeleteFileSetup {

    public Activity act;


    public PCDeleteFileSetup(Activity act) {
        this.act
                = act;
    }

    public Object doDeleteFileQuery(String token, long fileId) {
        return doDeleteFileQuery(token, fileId, true);
    }

    public Object doDeleteFileQuery(String token, long fileId, boolean useTimeStamp) throws IllegalArgumentException {
        Object response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("fileid", fileId);
            // With useTimeStamp false, the timeformat parameter is left out of the request.
            if (useTimeStamp) {
                params.put("timeformat", "timestamp");
            }
            response = conn.sendCommand("deletefile", params);

        } catch (UnknownHostException ex) {
            // Unknown-host and other I/O failures are logged at severe level through
            // java.util.logging, and the response stays null.
            Logger.getLogger(PCDeleteFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCDeleteFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("Delete Folder setup",e.getMessage());
        }
        return response;
    }

    public PCFile parseResponse(Object response) throws NoSuchFieldException {
        PCFile deletedFile;
        PCDeleteFileBinaryParser deleteFileParser = new PCDeleteFileBinaryParser(response);
        if (!deleteFileParser.isQuerySuccesfull()) {
            // The base parser processes the server's error, and the method then returns null
            // instead of a file.
            deleteFileParser.handleError();
            deletedFile = null;
        } else {
            // This can throw NoSuchFieldException, which the calling task turns into a failure.
            deletedFile = deleteFileParser.parseDeletedFile();
        }
        return deletedFile;
    }

}
