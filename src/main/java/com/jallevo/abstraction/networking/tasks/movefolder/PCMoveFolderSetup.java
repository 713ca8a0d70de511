/*
 * Sends a folder move to the API and turns the reply into a PCFile. doMoveFolder builds the
 * parameter table with the auth token, the folder id and the target folder id, then returns the
 * raw response. parseResponse checks whether the query succeeded and reads the moved folder
 * through PCMoveFolderBinaryParser. Callers use them in that order, passing the raw response from
 * the first into the second.
 */
package com.jallevo.abstraction.networking.tasks.movefolder;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCMoveFolderSetup {

    /**
     * I/O and argument failures are logged and swallowed rather than rethrown, so a null return
     * means no response was received.
     */
    public Object doMoveFolder(String token, long targetFolderId,
            long toFolderId, boolean unixTimestamp) throws IllegalArgumentException {
        PCloudAPI conn;
        Hashtable<String, Object> params;
        Object response = null;

        try {
            conn = PCloudApiFactory.makeApiConnection();
            params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("folderid", targetFolderId);
            params.put("tofolderid", toFolderId);
            if (unixTimestamp) {
                params.put("timeformat", "timestamp");
            }
            response = conn.sendCommand("renamefolder", params);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCMoveFolderSetup.class.getName()).log(
                    Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCMoveFolderSetup.class.getName()).log(
                    Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(this.getClass().getSimpleName(), ex.getMessage());
        }
        return response;

    }

    public PCFile parseResponse(Object response) {
        PCMoveFolderBinaryParser parser = new PCMoveFolderBinaryParser(response);
        // On an unsuccessful query the parser's own error handling runs first, then null is
        // returned, the same result as a failed parse.
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
            return null;
        }
        PCFile file = parser.parsePastedFile();
        return file;
    }

    public Object doMoveFolder(String token, long targetFolderId,
            long toFolderId) {
        return doMoveFolder(token, targetFolderId, toFolderId, true);
    }

}
