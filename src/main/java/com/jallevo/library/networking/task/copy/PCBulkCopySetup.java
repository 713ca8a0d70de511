/*
 * Sends copy commands to the API and parses their replies into PCFile metadata. doCopyFileQuery
 * sends one copyfile command per file over a single connection and returns the replies in input
 * order. doCopyFolderQuery sends a single copyfolder command. parseResponse checks either kind of
 * reply and returns the pasted item or null. Network and argument errors are logged and end in a
 * null return instead of an exception.
 */
package com.jallevo.library.networking.task.copy;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.PCCopyFileBinaryParser;
import com.jallevo.library.networking.folders.PCCopyFileSetup;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCBulkCopySetup {

    public PCBulkCopySetup() {


    }

    /**
     * Each command carries its array index as "id", and each reply is stored at results[id] using
     * the "id" it carries. This keeps results in line with filesForCopy even if replies arrive in
     * another order. For example, files [a, b] go out with ids 0 and 1, and a reply with id 1
     * lands in results[1].
     */
    public Object[] doCopyFileQuery(String token, PCFile[] filesForCopy, long to_folder_id) {
        Object[] response = null;
        try {
            PCloudAPI apiConnection = PCloudApiFactory.makeApiConnection();
            PCloudAPI.MultiSender multiSender = apiConnection.sendCommands();
            for (int i = 0; i < filesForCopy.length; i++) {
                PCFile file = filesForCopy[i];
                Map<String, Object> param = new TreeMap<String, Object>();
                param.put("id", i);
                param.put("auth", token);
                param.put("fileid", file.fileId);
                param.put("tofolderid", to_folder_id);
                param.put("iconformat", "id");
                param.put("toname", file.name);
                multiSender.add("copyfile", param);
            }
            // A slot whose id never comes back stays null.
            Object[] results = new Object[filesForCopy.length];
            PCloudAPI.ResponseIterator responseIterator = multiSender.commit();

            try {
                while (responseIterator.hasNext()) {
                    Map<String, Object> result = responseIterator.next();
                    try {
                        // A reply without "id" can't be placed, so it becomes an IOException that
                        // aborts the whole batch and makes the method return null.
                        int id = PCloudAPI.<Long>getValue(result, "id", Long.class).intValue();
                        results[id] = result;
                    } catch (NoSuchFieldException ex) {
                        throw new IOException(ex);
                    }
                }

            } finally {
                // The iterator is closed in finally, so it is released even when reading a reply
                // throws.
                responseIterator.close();
            }
            // response is set only after every reply has been read, so any failure above leaves it
            // null.
            response = results;
        } catch (UnknownHostException ex) {
            Logger.getLogger(PCCopyFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCCopyFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex){
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    /**
     * Sends one copyfolder request with the source folder id and the target, and no new name,
     * unlike copyfile's toname. Returns the reply map, or null after a logged network or argument
     * error.
     */
    public Object doCopyFolderQuery(String token, PCFile folderForCopy, long to_folder_id) throws IllegalArgumentException {
        Map<String, Object> response = null;

        try {
            PCloudAPI apiConnection = PCloudApiFactory.makeApiConnection();
            Hashtable<String, Object> data = new Hashtable<String, Object>();

            data.put("auth", token);
            data.put("folderid", folderForCopy.folderId);
            data.put("tofolderid", to_folder_id);
            data.put("iconformat", "id");
            data.put("timeformat", "timestamp");

            response = apiConnection.sendCommand("copyfolder", data);

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCCopyFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCCopyFileSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex){
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return response;
    }

    /**
     * Handles both copyfile and copyfolder replies. A failed query goes to the parser's
     * handleError and yields null, so callers treat null as a failed copy.
     */
    public PCFile parseResponse(Object response) {
        PCCopyFileBinaryParser binaryParser = new PCCopyFileBinaryParser(response);
        PCFile pastedFile = null;
        if (!binaryParser.isQuerySuccesfull()) {
            binaryParser.handleError();
            pastedFile = null;
        } else {
            pastedFile = binaryParser.parsePastedFile();
        }
        return pastedFile;
    }
}
