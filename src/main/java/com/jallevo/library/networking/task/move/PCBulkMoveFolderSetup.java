/*
 * Moves folders in one batched request, sending one renamefolder command per folder id with the
 * destination and an optional new name. doMoveFolder returns the raw responses in request order.
 * The caller then passes each one to parseResponse, which turns it into the moved folder or null.
 */
package com.jallevo.library.networking.task.move;

import android.support.annotation.Nullable;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @see PCBulkMoveFileSetup This class is the same thing just for folders.
* <p>
*/
public class PCBulkMoveFolderSetup {
    private static final String TAG = PCBulkMoveFolderSetup.class.getSimpleName();

    /**
     * When toname is non-null, it must have an entry for every index of targetFolderId.
     * IOException, NoSuchFieldException and IllegalArgumentException are caught and logged here,
     * and the method then returns null.
     */
    public Object[] doMoveFolder(List<Long> targetFolderId, long toFolderId, List<String> toname) throws IllegalArgumentException {
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();
            PCloudAPI.MultiSender sender = conn.sendCommands();

            for (int i = 0; i < targetFolderId.size(); i++){
                Map<String, Object> params = new TreeMap<String, Object>();
                // The loop index is sent as "id" and echoed back, so each response lands in the
                // slot of its own request even if answers arrive in another order.
                params.put("id", i);
                params.put("folderid", targetFolderId.get(i));
                params.put("tofolderid", toFolderId);
                params.put("iconformat", "id");

                if (toname != null) {
                    params.put("toname", toname.get(i));
                }
                sender.add("renamefolder", params);
            }

            // A slot whose response never arrives stays null.
            Object[] results = new Object[targetFolderId.size()];
            PCloudAPI.ResponseIterator responseIterator = sender.commit();
            try {
                while (responseIterator.hasNext()) {
                    Map<String, Object> values = responseIterator.next();
                    int id = PCloudAPI.getValue(values, "id", Long.class).intValue();
                    results[id] = values;
                }
            } finally {
                // Closed in finally so the iterator is released even if reading an id throws.
                responseIterator.close();
            }
            return results;
        } catch (NoSuchFieldException | IOException e) {
            SLog.e(TAG, e.toString());
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        return null;
    }

    @Nullable
    public PCFile parseResponse(Object response) {
        // Unlike the file variant, no error handler is passed to the parser here.
        PCAllDiffBinaryParser moveData = new PCAllDiffBinaryParser(response);
        PCFile folder = null;

        // A failed result is handled by the parser and yields null, as does a response missing a
        // folder field.
        if(!moveData.isQuerySuccesfull()) {
            moveData.handleError();
        } else {
            try {
                folder = moveData.parseFolder();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return folder;
    }
}
