/*
 * Front end for folder operations. Most public methods build a task or request, run it off the
 * calling thread, and post its outcome as an event on the EventDriver instead of returning it.
 * Listing, creation, deletion, renaming, bulk move and bulk copy go through
 * PCApiConnector.execute(), while a single-file copy runs on the connector's worker pool. Move and
 * copy outcomes are posted with postSticky(). createCryptoFolderSync() is the exception: it blocks
 * and returns its result directly.
 */
package com.jallevo.library.networking.folders;

import android.content.Context;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.BulkCopyEvent;
import com.jallevo.library.events.BulkMoveEvent;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.Callback;
import com.jallevo.library.networking.ResponseHandlerTask;
import com.jallevo.library.networking.ResultCallback;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.networking.task.copy.BulkCopyMultipleResponseHandlerTask;
import com.jallevo.library.networking.task.copy.BulkCopyOrMoveResponse;
import com.jallevo.library.networking.task.move.BulkMoveMultipleResponseHandlerTask;
import com.jallevo.library.networking.task.renamefile.RenameFileResponseHandlerTask;
import com.jallevo.library.networking.task.renamefolder.RenameFolderResponseHandlerTask;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FoldersClient {
    private final static String TAG = FoldersClient.class.getSimpleName();
    private PCApiConnector APIConnector;
    private DBHelper DB_link;
    private EventDriver eventDriver;
    private ErrorHandler errorHandler;
    private BackgroundTasksManager2 backgroundTasksManager;
    private Context context;

    @Inject
    public FoldersClient(EventDriver eventDriver, PCApiConnector apiConnector, DBHelper db_link,
                         ErrorHandler errorHandler, BackgroundTasksManager2 backgroundTasksManager,
                         Context context) {
        this.eventDriver = eventDriver;
        APIConnector = apiConnector;
        DB_link = db_link;
        this.errorHandler = errorHandler;
        this.backgroundTasksManager = backgroundTasksManager;
        this.context = context;
    }

    /**
     * Loads a folder's items, from the database when it holds the folder, else by listing it on
     * the server. A FolderItemsEvent for the given folder is posted either way.
     */
    public void getFolderItems(final PCFile folder) {
        // Both outcomes post a FolderItemsEvent built from the requested folder, not from the
        // folderID that the failure callback receives.
        ListFolderTask.Listener listener = new ListFolderTask.Listener() {
            @Override
            public void onSuccess(PCFile folderWithItems) {
                eventDriver.post(FolderItemsEvent.forSuccess(folder, folderWithItems));
            }

            @Override
            public void onFailure(long folderID) {
                eventDriver.post(FolderItemsEvent.forFailure(folder));
            }
        };
        // The token is read from the database at call time and sent together with the folder's
        // folderId.
        APIConnector.execute(new GetFromDbOrListTask(listener, DB_link.getAccessToken(), folder.folderId));
    }

    public void createFolder(String folderName, long parentFolderId) {
        // Posts a CreateFolderEvent with the new folder on success, or with null on failure, which
        // isSuccessful() reads as false.
        ResultHandler<PCFile, Void> handler = new ResultHandler<PCFile, Void>() {

            @Override
            public void onSuccess(PCFile data) {
                eventDriver.post(
                        new CreateFolderEvent(data));
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.post(
                        new CreateFolderEvent(null));
            }

        };
        CreateFolderResponseHandlerTask task = new CreateFolderResponseHandlerTask(handler, parentFolderId, folderName);
        APIConnector.execute(task);
    }

    /**
     * Runs the query on the calling thread and returns doQuery()'s result directly. No event is
     * posted.
     */
    public PCFile createCryptoFolderSync(String folderName, long parentFolderId, String encryptionKey) {
        CreateCryptoFolderSetup createCryptoFolderSetup = new CreateCryptoFolderSetup(folderName, parentFolderId, encryptionKey);

        PCFile file = createCryptoFolderSetup.doQuery();

        return file;
    }

    public void bulkDelete(List<PCFile> files) {
        // Posts one BulkDeleteEvent with the combined list of refused items and server responses.
        Callback<List<FileResponse>> callback = (response) -> {
            eventDriver.post(
                    new BulkDeleteEvent(response));
        };

        BulkDeleteMixedResponseHandlerTask deleteTask = createBulkDeleteTask(callback, files);
        APIConnector.execute(deleteTask);
    }

    /**
     * Subclasses can override this to supply a different task, for example one built with the
     * task's other constructor.
     */
    protected BulkDeleteMixedResponseHandlerTask createBulkDeleteTask(Callback<List<FileResponse>> callback, List<PCFile> files) {
        return new BulkDeleteMixedResponseHandlerTask(files, callback, DB_link, backgroundTasksManager, context);
    }

    public void renameFile(String value, final PCFile fileForRename) {
        // A raw ResultHandler: onSuccess casts its data to PCFile, so both rename tasks must
        // deliver a PCFile.
        ResultHandler handler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {
                PCFile renamedFile = (PCFile) data;
                eventDriver.post(
                        new RenameFileEvent(fileForRename, renamedFile));
            }

            @Override
            public void onFailure(Object data) {
                // Failure posts an event with both files set to null.
                RenameFileEvent event = new RenameFileEvent(null, null);
                eventDriver.post(event);
            }
        };
        ResponseHandlerTask task = null;
        // Folders are renamed by folderId and files by fileId, each through its own task.
        if (fileForRename.isFolder) {
            task = new RenameFolderResponseHandlerTask(handler, fileForRename.folderId, value);
        } else {
            task = new RenameFileResponseHandlerTask(handler, fileForRename.fileId, value);
        }
        APIConnector.execute(task);
    }

    public void copyFile(PCFile fileForCopy, long toFolderId, String name, String token) {
        // Uses the token passed in by the caller, whereas the other methods read it from the
        // database.
        CopyFileRequest task = new CopyFileRequest(token, fileForCopy.fileId, toFolderId, name);
        task.doAsync(new ResultCallback<PCFile, Void>() {
            @Override
            public void onSuccess(PCFile data) {
                // A single copy is wrapped in a BulkCopyOrMoveResponse with one modified file, so
                // it reaches listeners as the same sticky BulkCopyEvent that copyFiles() posts.
                BulkCopyOrMoveResponse response = new BulkCopyOrMoveResponse();
                response.addModifiedFile(data);
                response.setHasSuccess(true);
                eventDriver.postSticky(new BulkCopyEvent(response));
            }

            @Override
            public void onFailure(Void data) {

            }


        }, APIConnector.getWorkersPool());
    }

    public void moveFiles(List<PCFile> files, long toFolderID, boolean checkForConflicts) {
        // The checkForConflicts flag passes straight through to the move task, together with
        // DB_link and errorHandler.
        BulkMoveMultipleResponseHandlerTask task = new BulkMoveMultipleResponseHandlerTask(response -> {
            eventDriver.postSticky(new BulkMoveEvent(response));
        }, files, toFolderID, DB_link, errorHandler, checkForConflicts);
        APIConnector.execute(task);
    }

    public void copyFiles(ArrayList<PCFile> files, long toFolderID) {

        // Reads the token from the DBHelper singleton, not from the injected DB_link.
        BulkCopyMultipleResponseHandlerTask task = new BulkCopyMultipleResponseHandlerTask(response -> {
            eventDriver.postSticky(new BulkCopyEvent(response));
        }, DBHelper.getInstance().getAccessToken(), files, toFolderID);
        APIConnector.execute(task);
    }

}
