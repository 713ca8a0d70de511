/*
 * Copies a selection of files and folders into one target folder and reports the result through a
 * BulkCopyOrMoveCallback. run first checks each item against the local database. A folder whose
 * name already exists in the target raises FILE_ALREADY_EXISTS, and a file whose name exists
 * becomes a ConflictData for later resolution. Folders without a clash are copied one request
 * each, in loop order. Files without a clash are gathered and sent afterwards as one batched
 * copyfile request. One BulkCopyOrMoveResponse collects success, copied folders and conflicts from
 * every step and goes to the callback once at the end.
 */
package com.jallevo.library.networking.task.copy;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.networking.task.move.ConflictData;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;

public class BulkCopyMultipleResponseHandlerTask implements Runnable {
    private static final String TAG = BulkCopyMultipleResponseHandlerTask.class.getSimpleName();

    private String token;
    private ArrayList<PCFile> files;
    private long to_folder_id;
    private DBHelper DB_link; // Reference to DB connection.
    private PCBulkCopySetup copyFileSetup;
    private BulkCopyOrMoveCallback callback;
    /**
     * Created once in the constructor and filled in by run, copyFolder, bulkCopyFile and
     * doCopyfolder.
     */
    private BulkCopyOrMoveResponse response;

    public BulkCopyMultipleResponseHandlerTask(BulkCopyOrMoveCallback callback, String token, ArrayList<PCFile> files, long to_folder) {
        this.token = token;
        this.files = files;
        this.to_folder_id = to_folder;
        copyFileSetup = new PCBulkCopySetup();
        this.callback = callback;
        DB_link = DBHelper.getInstance();
        response = new BulkCopyOrMoveResponse();
    }

    @Override
    public void run() {
        ArrayList<PCFile> filesToCopy = new ArrayList<PCFile>();
        for (PCFile forCopy : files) {
            // doCopyfolder sets hasSuccess only when the copy succeeds.
            if (forCopy.isFolder) {
                // copyFolder returns false only on a name clash; a network or API failure inside
                // doCopyfolder still returns true, so it raises no error here.
                if (!copyFolder(forCopy, to_folder_id))
                    BaseApplication.getInstance().getErrorHandler().onError(ErrorCodes.FILE_ALREADY_EXISTS, "");
            }
            else {
                if (contains(forCopy.name, to_folder_id))
                    response.addConflict(new ConflictData(to_folder_id, forCopy, NavigationPresenter.RESOLVE_COPY));
                else filesToCopy.add(forCopy);
            }
        }
        // The batch is sent even when filesToCopy is empty. The callback below fires whatever the
        // batch returns.
        bulkCopyFile(filesToCopy.toArray(new PCFile[filesToCopy.size()]), to_folder_id);
        callback.onResponse(response);
    }

    private boolean copyFolder(PCFile folderForCopy, long targetFolderId) {
        // -1 means the local database has no child folder with this name in the target.
        long existingFolderId = DB_link.getChildFolderIdInParent(targetFolderId, folderForCopy.name);
        if (existingFolderId == -1L) {
            doCopyfolder(folderForCopy, targetFolderId);
            return true;
        }
        return false;
    }

    private boolean contains(String name, long to_folder) {
        long existingFileId = DB_link.getChildFileIdInParent(to_folder, name);
        return existingFileId != -1;
    }

    private boolean bulkCopyFile(PCFile[] filesToCopy, long to_folder) {
        Object[] bulkCopyResponse;

        try {
            // A null result means the setup hit a connection, I/O or argument error and has
            // already logged it.
            bulkCopyResponse = copyFileSetup.doCopyFileQuery(token, filesToCopy, to_folder);
            if(bulkCopyResponse == null)
                return false;
        } catch (IllegalArgumentException ex) {
            SLog.e(TAG, "bulkCopyFile Error", ex);
            return false;
        }

        boolean responseOK = true;
        // Each reply is parsed on its own, and any parsed PCFile sets hasSuccess. A batch where
        // only some files copy therefore reports success while this method returns false. Copied
        // files are not added to modifiedFiles, unlike folders in doCopyfolder.
        for (Object res : bulkCopyResponse) {
            PCloudAPIDebug.print(res);
            PCFile pastedFile = copyFileSetup.parseResponse(res);
            if (pastedFile == null) {
                responseOK = false;
            } else {
                response.setHasSuccess(true);
            }
        }
        return responseOK;
    }

    private boolean doCopyfolder(PCFile folderForCopy, long to_folder_id) {
        Object copyResponse;
        try {
            copyResponse = copyFileSetup.doCopyFolderQuery(token, folderForCopy, to_folder_id);
            if(copyResponse == null)
                return false;
        } catch (IllegalArgumentException ex) {
            SLog.e(TAG, "doCopyfolder Error", ex);
            return false;
        }
        boolean responseOK = true;
        SLog.w(TAG, "doCopyfolder response " + copyResponse);
        PCloudAPIDebug.print(copyResponse);
        PCFile pastedFile = copyFileSetup.parseResponse(copyResponse);

        if (pastedFile == null) {
            responseOK = false;
        } else {
            response.setHasSuccess(true);
            response.addModifiedFile(pastedFile);
        }

        return responseOK;
    }
}
