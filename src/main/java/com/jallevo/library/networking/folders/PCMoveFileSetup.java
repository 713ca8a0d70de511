/*
 * Sends the server's renamefile command with a target folder id to move a file, and turns the
 * reply into a PCFile. doMoveFileQuery returns the raw response, or null when connecting or
 * sending fails; the caller passes a non-null response to parseResponse.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.task.move.PCMoveFileBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCMoveFileSetup {

    public Object doMoveFileQuery(String token, long fileid, long folderid, String toname) throws IllegalArgumentException {
        Object res = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("auth", token);
            params.put("fileid", fileid);
            params.put("tofolderid", folderid);
            params.put("timeformat", "timestamp");
            // A null toname leaves that key out entirely, so the request carries only auth,
            // fileid, tofolderid and timeformat.
            if(toname != null) {
                params.put("toname", toname);
            }
            res = conn.sendCommand("renamefile", params);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCMoveFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCMoveFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            // Network and argument errors are logged here and not rethrown, so callers get a null
            // result rather than an exception despite the throws clause.
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return res;
    }

    public PCFile parseResponse(Object res) throws NoSuchFieldException {
        PCFile file = null;
        PCMoveFileBinaryParser parser = new PCMoveFileBinaryParser(res);
        // On an unsuccessful query handleError runs and null is returned; otherwise the file
        // parsed from the reply is returned.
        if (!parser.isQuerySuccesfull()) {
            parser.handleError();
        } else {
            file = parser.parsePastedFile();
        }
        return file;

    }
}
