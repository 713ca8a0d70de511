/*
 * Refreshes the local cache of folders by listing each folder from the server and writing its
 * non-folder entries, and the folder itself, into the database. onCreate submits a ResyncThread to
 * a single-thread executor. That thread reads the folder ids from the last resynced one on,
 * submits one ListFolderTask per id to the same executor, then calls stopSelf. Each onSuccess
 * writes one folder in a transaction and records its id as the last resynced one. When the success
 * count reaches the folder count, onResyncFinished marks the user resynced and queues a cleanup
 * that closes the connection and shuts down the executor.
 */
package com.jallevo.abstraction.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.jallevo.abstraction.networking.InternetAwareThread;
import com.jallevo.abstraction.networking.clients.FolderResyncClient;
import com.jallevo.abstraction.networking.tasks.listfolder.ResyncListFolderSetup;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.DBStatementCompiler;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.folders.ListFolderTask;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.utils.FolderResyncUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderResyncService extends Service implements ListFolderTask.Listener {

    private static final String TAG = FolderResyncService.class.getSimpleName();
    private DBHelper DB_link = DBHelper.getInstance();
    private DBStatementCompiler statementCompiler = new DBStatementCompiler();
    private ResyncListFolderSetup resyncSetup;
    private ExecutorService executorService;
    /**
     * Incremented only in onSuccess and compared with maxCount to detect completion, so every
     * folder must succeed once before finishing.
     */
    private int resyncedFolderCount = 0;
    private int maxCount;
    private int userId;

    @Override
    public IBinder onBind(@NonNull Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        resyncSetup = new ResyncListFolderSetup();
        // With one worker thread, the ListFolderTasks that ResyncThread submits wait behind it and
        // then run one at a time in submission order.
        executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new ResyncThread());
    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    private class ResyncThread extends InternetAwareThread {
        @Override
        protected void doWork() {
            resyncFolders();
        }

        private void resyncFolders() {
            // Kept in a field because onSuccess and onResyncFinished run later, from tasks on the
            // executor, and need it.
            userId = DB_link.getCachedUser().userid;
            if (!FolderResyncUtils.getIsUserResynced(userId)) {
                Long lastResyncedFolderId = FolderResyncUtils.getLastResyncedFolderId(String.valueOf(userId));

                // -1 means no folder has been resynced yet
                if (lastResyncedFolderId == -1L)
                    lastResyncedFolderId = DB_link.getLastCreatedFolderId();

                List<Long> folderIds = DB_link.getAllFolderIds(lastResyncedFolderId);
                maxCount = folderIds.size();

                // With no folder ids, onSuccess would never reach maxCount, so completion is
                // signalled here directly.
                if (folderIds.size() == 0) {
                    onResyncFinished();
                } else {
                    for (Long folderid : folderIds) {
                        checkForInternet();
                        doListFolderRequest(folderid);
                    }
                }
            }

            // stopSelf runs as soon as the requests are queued, not when they finish. The executor
            // is not stopped with the service and is shut down only by onResyncFinished's cleanup.
            stopSelf();
        }
    }

    private void doListFolderRequest(Long folderid) {
        ListFolderTask getFolder = new ListFolderTask(resyncSetup, this, DB_link.getAccessToken(), folderid);
        getFolder.setIsResyncTask(true);
        executorService.submit(getFolder);
    }

    @Override
    public void onSuccess(PCFile folder) {
        // Wrapping one folder's rows in a single transaction makes its files and its own entry
        // commit together.
        DB_link.getInstanceWritableDB().beginTransactionNonExclusive();
        for (PCFile file : folder.files) {
            if (!file.isFolder) {
                DB_link.IOReplaceCacheEntryBindExecute(statementCompiler.getIoReplaceCacheEntrySTMT(DB_link.getInstanceWritableDB()), file);
            }
        }

        resyncedFolderCount++;
        // A folderId of 0 caches only its files and writes neither its own row nor the progress
        // marker.
        if (folder.folderId != 0) {
            DB_link.IOReplaceCacheEntryBindExecute(statementCompiler.getIoReplaceCacheEntrySTMT(DB_link.getInstanceWritableDB()), folder);
            FolderResyncUtils.setLastResyncedFolderId(String.valueOf(userId), folder.folderId);
        }
        DB_link.getInstanceWritableDB().setTransactionSuccessful();
        DB_link.getInstanceWritableDB().endTransaction();

        // Example: with maxCount 5, the fifth onSuccess call runs onResyncFinished. Failures do
        // not count toward the total.
        if(resyncedFolderCount == maxCount){
            onResyncFinished();
        }

        SLog.d(TAG, "FolderId: " + folder.folderId + " , isResynced: " + FolderResyncUtils.getIsUserResynced(userId));
    }

    @Override
    public void onFailure(long folderId) {
        // A failed folder is resubmitted to the same executor only while online, and each retry
        // can fail and requeue again. A failure while offline is not requeued.
        if (MobileinnoNetworking.haveInternet()) {
            doListFolderRequest(folderId);
        }
    }

    private void onResyncFinished(){
        FolderResyncUtils.setIsUserResynced(userId,true);
        FolderResyncClient.getInstance().folderResyncFinished();
        // The cleanup is queued on the executor rather than run inline, so it starts after the
        // current task returns. shutdownNow then stops the executor.
        Runnable cleanUpTask = new Runnable() {
            @Override
            public void run() {
                resyncSetup.closeConnection();
                executorService.shutdownNow();
            }
        };
        executorService.execute(cleanUpTask);
    }
}
