/*
 * Moves a folder under another folder by sending "renamefolder" with folderid and tofolderid, then
 * turns the reply into a PCFile. doMoveFolder and parseResponse are separate steps, and the caller
 * passes the raw response from one to the other.
 */
package com.jallevo.library.networking.task.move;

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

        public PCMoveFolderSetup() {
        }

    /**
     * Defaults unixTimestamp to true.
     */
    public Object doMoveFolder(String authToken, long targetFolderId, long toFolderId) {
        return doMoveFolder(authToken, targetFolderId, toFolderId, true);

    }

    public Object doMoveFolder(String authToken, long targetFolderId, long toFolderId, boolean unixTimestamp) throws IllegalArgumentException {
        Object response = null;
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("auth", authToken);
                params.put("folderid", targetFolderId);
                params.put("tofolderid", toFolderId);
                if(unixTimestamp) {
                    params.put("timeformat", "timestamp");
                }
                // Unlike the bulk delete, this uses the two-argument sendCommand, and its return
                // value is taken as the reply.
                response = conn.sendCommand("renamefolder", params);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCMoveFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCMoveFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        // Stays null when the connection or send fails, since the exception is only logged.
        return response;
    }

    public PCFile parseResponse(Object response) {
        PCMoveFolderBinaryParser parser = new PCMoveFolderBinaryParser(response);
        // A failed query is reported through handleError and yields null. On success the result
        // can still be null if folder fields are missing.
        return !parser.isQuerySuccesfull() ? handleParsingError(parser) : parseFile(parser);
    }


    private PCFile handleParsingError(PCMoveFolderBinaryParser parser) {
        parser.handleError();
		return null;
	}

	private PCFile parseFile(PCMoveFolderBinaryParser parser) {
		return parser.parsePastedFile();
	}
}
