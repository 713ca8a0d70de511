/*
 * Moves a mixed list of files and folders into one destination folder. Folders and files go as two
 * separate batched requests, folders first. When conflict checking is on, each file whose name
 * already exists under the destination in the local database is held back as a ConflictData
 * instead of being sent; folders are never checked. Conflicts and successfully moved files collect
 * in one shared response, which is handed to the callback once at the end of run.
 */
package com.jallevo.library.networking.task.move;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenter;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.networking.folders.FileResponse;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.copy.BulkCopyOrMoveCallback;
import com.jallevo.library.networking.task.copy.BulkCopyOrMoveResponse;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Handles the bulk move or paste task.
 */
public class BulkMoveMultipleResponseHandlerTask implements Runnable{

    private BulkCopyOrMoveCallback callback;

    private List<PCFile> files;
    private long toFolderId;
    private DBHelper dbLink;

    private PCBulkMoveFileSetup moveFileSetup;
    private PCBulkMoveFolderSetup moveFolderSetup;

    private boolean shouldCheckForConflicts;
    /**
     * Accumulates conflicts and modified files for the whole run. It is created once per task, so
     * a second call to run would add to the same object.
     */
    private BulkCopyOrMoveResponse response;

    public BulkMoveMultipleResponseHandlerTask(BulkCopyOrMoveCallback callback,
                                               List<PCFile> files, long toFolderId,
                                               DBHelper dbLink, ErrorHandler errorHandler,
                                               boolean checkForConflicts) {
        this.callback = callback;
        this.files = files;
        this.toFolderId = toFolderId;
        this.dbLink = dbLink;

        this.moveFileSetup = new PCBulkMoveFileSetup(errorHandler);
        this.moveFolderSetup = new PCBulkMoveFolderSetup();
        this.shouldCheckForConflicts = checkForConflicts;
        this.response = new BulkCopyOrMoveResponse();
    }

    @Override
    public void run() {
        List<Long> fileIds = new ArrayList<Long>();
        List<String> fileNames = new ArrayList<String>();
        List<String> folderNames = new ArrayList<String>();
        List<Long> folderIds = new ArrayList<Long>();
        for (PCFile forMove : files) {
            if (forMove.isFolder) {
                folderIds.add(forMove.folderId);
                folderNames.add(forMove.name);
            } else {
                // The match is by destination folder id and name only. For example, moving "a.txt"
                // into folder 42 when the database already holds a child "a.txt" of folder 42
                // records a conflict and leaves the file out of the batch.
                if (shouldCheckForConflicts && contains(forMove.name, toFolderId)) {
                    response.addConflict(new ConflictData(toFolderId, forMove, NavigationPresenter.RESOLVE_MOVE));
                } else {
                    fileIds.add(forMove.fileId);
                    fileNames.add(forMove.name);
                }
            }
        }

        // Empty batches are skipped so no request is made. A list made only of conflicting files
        // sends nothing, but the conflicts still reach the callback.
        if (folderIds.size() > 0) {
            bulkMoveFolders(folderIds, toFolderId, folderNames);
        }
        if (fileIds.size() > 0) {
            bulkMoveFiles(fileIds, toFolderId, fileNames);
        }
        // Reached even when a batch fails. For files, a failure shows only as a missing entry
        // among the modified files.
        callback.onResponse(response);
    }

    /**
     * Return a boolean true if a row with a given name exits in the database
     * @param name - Name in database
     * @param toFolder - Folder Id in database
     * @return - True if contains
     */
    private boolean contains(String name, long toFolder){
        // getChildFileIdInParent signals "no such child" with -1.
        return dbLink.getChildFileIdInParent(toFolder, name) != -1;
    }

    /**
     * Returns false if the request yields null, throws IllegalArgumentException, or any single
     * response fails to parse. Parsed folders are only checked for null and are not stored in the
     * response.
     */
    private boolean bulkMoveFolders(List<Long> folderIds, long toFolder, List<String> names){
        Object[] response;
        try {
            response = moveFolderSetup.doMoveFolder(folderIds, toFolder, names);
            if (response == null) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            SLog.e("Create Folder Error", e.getMessage());

            return false;
        }

        boolean result = true;
        for (Object res : response) {

            PCloudAPIDebug.print(res);
            PCFile movedFolder = moveFolderSetup.parseResponse(res);

            if (movedFolder == null) {
                result = false;
            }
        }
        return result;

    }

    /**
     * The original names are passed as toname, so each file keeps its name at the destination.
     */
    private boolean bulkMoveFiles(List<Long> fileIds, long toFolder, List<String> toName){
        Object[] moveResponse;
        try {
            moveResponse = moveFileSetup.doMoveFileQuery(fileIds, toFolder, toName);
            if (moveResponse == null) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            SLog.e( "Create Folder Error", e.getMessage());
            return false;
        }

        boolean result = true;
        for (Object res : moveResponse) {
            PCloudAPIDebug.print(res);

            FileResponse fileResponse = moveFileSetup.parseResponse(res);
            // A null FileResponse (a parse exception) and a FileResponse without a file (a server
            // error result) both count as failure and add nothing to the response.
            PCFile pastedFile = fileResponse != null ? fileResponse.getFile() : null;
            if (pastedFile == null) {
                result = false;
            } else {
                response.addModifiedFile(pastedFile);
            }
        }
        return result;
    }
}
