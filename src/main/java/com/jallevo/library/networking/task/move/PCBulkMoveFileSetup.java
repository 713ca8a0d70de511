package com.jallevo.library.networking.task.move;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.FileResponse;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;
import com.jallevo.library.utils.SLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Performs the bulk file move operation by sending one <code>renamefile</code> command per file
 * and parses the responses.
 */
public class PCBulkMoveFileSetup {

    private static final String TAG = PCBulkMoveFileSetup.class.getSimpleName();

    private final ErrorHandler errorHandler;

    public PCBulkMoveFileSetup(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Does the actual task of doing the query and getting the response back. In case of any error, <code>null</code>
     * is returned which indicates it has failed. The caller object needs to worry about the UI interaction.
     * <p>
     * Each response is stored in the result array at the index given by its <code>id</code>.
     * </p>
     *
     * @param fileId     The ids of the files to move.
     * @param toFolderId The destination Folder Id.
     * @param toname     Incase we need to store it as a new name at destination else it can be left null
     * @return array of the response objects
     */
    public Object[] doMoveFileQuery(List<Long> fileId, long toFolderId, List<String> toname) {

        // Every command is queued on one sender and goes out together on commit.
        try {
            PCloudAPI conn = PCloudApiFactory.makeApiConnection();

            PCloudAPI.MultiSender sender = conn.sendCommands();
            for (int i = 0; i < fileId.size(); i++){
                Map<String, Object> params = new TreeMap<String, Object>();
                // The list index is sent as the id, so each reply lands at its own index whatever
                // order replies come back in.
                params.put("id", i);
                params.put("fileid", fileId.get(i));
                params.put("tofolderid", toFolderId);
                params.put("iconformat", "id");

                // A non-null toname must have at least as many entries as fileId. Otherwise get(i)
                // throws IndexOutOfBoundsException, which is not caught here.
                if (toname != null) {
                    params.put("toname", toname.get(i));
                }
                sender.add("renamefile", params);
            }

            // Slots with no matching reply stay null.
            Object[] results = new Object[fileId.size()];
            PCloudAPI.ResponseIterator responseIterator = sender.commit();
            try {
                while (responseIterator.hasNext()) {
                    Map<String, Object> values = responseIterator.next();
                    int id = PCloudAPI.getValue(values, "id", Long.class).intValue();
                    results[id] = values;
                }
            } finally {
                // The iterator is closed even when a reply lacks an id field.
                responseIterator.close();
            }
            return results;
        } catch (NoSuchFieldException | IOException e) {
            SLog.e(TAG, e.toString());
        } catch (IllegalArgumentException ex) {
            SLog.e(getClass().getSimpleName(), ex.getMessage());
        }
        // null is returned after an I/O error, a reply without an id, or an
        // IllegalArgumentException.
        return null;
    }

    /**
     * <p>
     * Parse the <code>renamefile</code></p> response. This method parses the response which is Key-Value Data pairs and
     * converts it into a <code>FileResponse</code> object.
     * <p>
     *
     * @param response - The <code>Object</code> type object which contains the response
     * @return <code>FileResponse</code> as result, or <code>null</code> if the file could not be parsed

     */
    public FileResponse parseResponse(Object response) {
        PCAllDiffBinaryParser moveData = new PCAllDiffBinaryParser(response, errorHandler);

        FileResponse fileResponse;
        // A failed query still gives a FileResponse carrying the error code and message. The
        // errorHandler is invoked first. null comes only when parsing the file throws.
        if (!moveData.isQuerySuccesfull()) {
            moveData.handleError();
            fileResponse = new FileResponse(moveData.getResultCode().intValue(), moveData.getErrorMessage(), "");
        } else {
            try {

                /*
                * Always should be 0 because this is the error code we are getting back. so writing
                * resultCode in place of it
                * */
                int resultCode = (int) moveData.getResultCode().longValue();
                PCFile file = moveData.parseFile();
                fileResponse = new FileResponse(resultCode, file);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                fileResponse = null;
            }
        }
        return fileResponse;
    }
}
