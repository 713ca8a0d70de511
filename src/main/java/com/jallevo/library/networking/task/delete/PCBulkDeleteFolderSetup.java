/*
 * Sends a recursive folder-delete command for every id in a batch over one API connection, then
 * reads back one reply per id. All commands are sent before any result is read, so replies are
 * matched to ids purely by the order they are read. parseResponse turns a single reply into a
 * PCFile through PCAllDiffBinaryParser, and getCommand reports the command name the base setup
 * uses.
 */
package com.jallevo.library.networking.task.delete;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.BaseSetup;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PCBulkDeleteFolderSetup extends BaseSetup<PCFile> {

    private static final String TAG = PCBulkDeleteFolderSetup.class.getSimpleName();

    public PCBulkDeleteFolderSetup(){
    }

    /**
     * Defaults unixTimestamp to true, so replies carry timestamps instead of formatted dates.
     */
    public Object[] doDeleteFolderQuery(String authToken, Long[] folderIds) {
        return doDeleteFolderQuery(authToken, folderIds, true);
    }

    public Object[] doDeleteFolderQuery(String authToken, Long[] folderIds, boolean unixTimestamp) throws IllegalArgumentException {
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            // Each id gets its own parameter table. Unboxing a null element of folderIds throws
            // NullPointerException, which none of the catch clauses handle.
            for (final long folderId : folderIds) {
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("auth", authToken);
                params.put("folderid", folderId);
                params.put("iconformat", "id");
                if (unixTimestamp) {
                    params.put("timeformat", "timestamp");
                }
                conn.sendCommand("deletefolderrecursive", params, false);
            }

            // Reads exactly folderIds.length results after all sends, so result i lands in os[i].
            // For example, three ids lead to three getResult calls filling os[0] to os[2].
            Object[] os = new Object[folderIds.length];
            for (int i = 0 ; i < os.length ; i++) {
                os[i] = conn.getResult();
            }
            return os;

        } catch (UnknownHostException ex) {
            Logger.getLogger(PCBulkDeleteFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(PCBulkDeleteFolderSetup.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException e) {
            SLog.e("Delete Folder setup", e.getMessage());
        }
        // Any network or argument failure yields null rather than a partly filled array.
        return null;
    }

    @Override
    public PCFile parseResponse(Object response) {
        PCAllDiffBinaryParser parser = new PCAllDiffBinaryParser(response, BaseApplication.getInstance().getErrorHandler());
        PCFile resultFile = null;

        // A failed query goes to the error handler and returns null. A reply missing folder fields
        // is logged and also returns null.
        if (!parser.isQuerySuccesfull())
            parser.handleError();
        else
            try {
                resultFile = parser.parseFolder();
            } catch (NoSuchFieldException e) {
                SLog.e(TAG, e.getMessage());
            }
        return resultFile;
    }

    @Override
    protected String getCommand() {
        return "deletefolderrecursive";
    }
}
