package com.jallevo.networking.subscribe.handlers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jallevo.account.UserInfo;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.DBStatementCompiler;
import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.library.model.BusinessShareDiffEntry;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.model.ShareDiffEntry;
import com.jallevo.library.utils.FileSystemInteractor;
import com.jallevo.library.utils.IOUtils;
import com.jallevo.library.utils.Permission;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Applies one diff response to the local database in a single transaction, storing the response's
 * last diff id only when every entry was applied.
 */
class DiffDbUpdater {

    private static final String TAG = DiffDbUpdater.class.getSimpleName();

    private DBHelper              dbHelper;
    private FileSystemInteractor  fileSystemInteractor;
    private SubscriptionIdStore   subscriptionIdStore;

    @Inject
    public DiffDbUpdater(DBHelper dbHelper,
                         FileSystemInteractor fileSystemInteractor,
                         SubscriptionIdStore subscriptionIdStore) {
        this.dbHelper = dbHelper;
        this.fileSystemInteractor = fileSystemInteractor;
        this.subscriptionIdStore = subscriptionIdStore;
    }

    /**
     * Analyzes the response containing subscription data and makes an..
     * ..attempt to make all necessary changes to the local database.
     * @param response the response containing the data
     * @throws InterruptedException if the thread is interrupted during the update
     */
    void updateDiffsDb(DiffSubscribeResponse response) throws InterruptedException {
        List<PCDiffEntry> diffs = response.entries();

        // Initial map capacity of about two thirds of the entry count, e.g. 9 diffs give ceil(18 /
        // 3f) = 6. The multiplication is int, then the division is float.
        int updateEventsSize = (int) Math.ceil(diffs.size() * 2 / 3f);
        Map<Long, Long> modificationTimes = new HashMap<>(updateEventsSize);
        long lastDiffId = response.lastDiffId();

        SQLiteDatabase db = dbHelper.getInstanceWritableDB();
        DBStatementCompiler compiler = new DBStatementCompiler(db);
        // Start time for the duration logged after a successful run.
        long time = System.currentTimeMillis();

        // Sync is relaxed only for this batch; the finally block sets it back to NORMAL even after
        // an exception or interruption.
        db.execSQL("PRAGMA synchronous = OFF");
        // All entry changes, the folder times and the setTransactionSuccessful mark belong to this
        // one transaction.
        db.beginTransactionNonExclusive();
        try {
            for (PCDiffEntry diff : diffs) {
                //Allow interruption in the middle of the transaction.
                if(Thread.interrupted()) throw new InterruptedException();

                //Each entry of the diff needs to be planted on different spot.
                if (diff.isFileOperation()) {
                    FileOperationDiffEntry fileDiff = (FileOperationDiffEntry) diff;
                    //TODO should we check if this is a by reference case.
                    modificationTimes.put(fileDiff.metadata().parentfolder_id, diff.time());
                    handleFileOperation(compiler, fileDiff);
                } else if (diff.isAccountStateChange()) {
                    AccountDiffEntry account = (AccountDiffEntry) diff;
                    modifyUserInfo(account);
                } else if (diff.isRegularShareOperation()) {
                    ShareDiffEntry share = (ShareDiffEntry) diff;
                    handleRegularShareOperation(compiler, share);
                } else if (diff.isBusinessShareOperation()) {
                    BusinessShareDiffEntry share = (BusinessShareDiffEntry) diff;
                    handleBusinessShareOperation(share);
                } else if ("reset".equals(diff.eventType())) {
                    dbHelper.resetCachedStructure(diff.time());
                }
            }
            //Update folders based on their affected children.
            updateParentModificationTime(compiler, modificationTimes);
            // Reached only when every entry was applied without exception or interruption.
            subscriptionIdStore.setLastDiffEventId(lastDiffId);
            db.setTransactionSuccessful();
        } finally {
            // Without the success mark, ending the transaction rolls back all changes.
            db.endTransaction();
            db.execSQL("PRAGMA synchronous = NORMAL");
            IOUtils.closeQuietly(compiler);
        }
        // Logged only on success; an exception leaves through the finally block first.
        SLog.i(TAG, "db full update took " + (System.currentTimeMillis() - time));
    }

    private void handleBusinessShareOperation(BusinessShareDiffEntry diff) {
        PCBAShare share = diff.share();
        // Unknown event types match no case and change nothing.
        switch (diff.eventType()) {
            case "establishbsharein":
                dbHelper.insertBusinessShare(share);
                //A new user business share has been established that has to affect a local folder permissions.
                List<PCBAShare> incomingShares = dbHelper.getBusinessSharesForFolder(true, share.getFolderId());
                // With other incoming shares on the folder, permissions are merged. Otherwise this
                // share's permissions are written directly.
                if (!incomingShares.isEmpty()) {
                    updateBusinessSharePermissions(share, incomingShares);
                } else {
                    dbHelper.updateFilePermissions(share.getFolderId(), share.isCanRead(), share.isCanModify(),
                            share.isCanCreate(), share.isCanDelete(), share.isCanManage());
                }
                break;
            case "establishbshareout":
                // The outgoing share is inserted only when getBusinessShareById(true, ...) finds
                // an existing row.
                if(dbHelper.getBusinessShareById(true, share.getShareId()) != null) {
                    dbHelper.insertBusinessShare(share);
                }
                //If out going share is not found and we receive an event for it than there is something wrong.
                //ignore this edge case.
                break;
            case "modifybsharein":
                dbHelper.updateBusinessShare(share);
                //A user business share has been modified and will have to affect the local folder permissions.
                List<PCBAShare> bshares = dbHelper.getBusinessSharesForFolder(true, share.getFolderId());
                // With an empty list the loop makes no permission update.
                updateBusinessSharePermissions(share, bshares);
                break;
            case "modifybshareout":
                dbHelper.updateBusinessShare(share);
                break;
            case "removebsharein":
                removeIncomingBusinessShare(share);
                break;
            case "removebshareout":
                dbHelper.removeBusinessShare(share);
                break;
        }
    }

    private void handleRegularShareOperation(DBStatementCompiler compiler, ShareDiffEntry diff) {
        PCShareRequest shareRequest = diff.share();
        String eventType = diff.eventType();

        // Unknown event types match no case and change nothing.
        switch (eventType) {
            case "requestsharein":
            case "modifiedsharein":
            case "requestshareout":
            case "acceptedshareout":
            case "modifiedshareout":
                //Update or insert.
                dbHelper.insertOrUpdateRegularShare(compiler.insertRegularShareStatement(), compiler.updateRegularShareStatement(),
                        shareRequest);
                break;
            case "acceptedsharein":
                //Accepted incoming share.
                dbHelper.removeRegularShare(compiler.deleteRegularShareStatement(), shareRequest.sharerequestid);
                dbHelper.insertOrUpdateRegularShare(compiler.insertRegularShareStatement(), compiler.updateRegularShareStatement(),
                        shareRequest);
                //Something was shared with us. Apply the permissions.
                dbHelper.updateFilePermissions(shareRequest.folderId,
                        shareRequest.canRead,
                        shareRequest.canModify,
                        shareRequest.canCreate,
                        shareRequest.canDelete, false);
                break;
            case "removedsharein":
            case "removedshareout":
                //Removed shares are deleted by the actual share id.
                dbHelper.removeRegularShare(compiler.deleteRegularShareStatement(), shareRequest.shareid);
                break;
            case "declinedsharein":
            case "cancelledsharein":
            case "declinedshareout":
            case "cancelledshareout":
                //Remove by sharerequestid
                dbHelper.removeRegularShare(compiler.deleteRegularShareStatement(), shareRequest.sharerequestid);
                break;
        }
    }

    private void populateTargetBeforeModification(FileOperationDiffEntry diff) {
        long deletedfileid = diff.metadata().deletedfileid;
        String targetId;
        // A deletedfileid of -1 means none. Otherwise the cached row "f" + id is looked up, e.g.
        // 42 gives "f42".
        if (deletedfileid != -1) {
            targetId = "f" + deletedfileid;
        } else {
            targetId = diff.metadata().id;
        }
        PCFile cachedTarget = dbHelper.getPCFileById(targetId, true, true);
        // Stays null when the target is not cached; the callers handle a null metadataBefore.
        diff.setMetadataBefore(cachedTarget);
    }

    /**
     * Modifies the database with updated user information.
     * @param diff User data.
     */
    private void modifyUserInfo(AccountDiffEntry diff) {
        UserInfo user = diff.userInfo();

        PCUser updatedUser = new PCUser(user);

        PCUser cachedUser = dbHelper.getCachedUser();
        // msisdn comes from the cached user, or is null if none is cached, replacing whatever the
        // new PCUser holds.
        updatedUser.msisdn = (cachedUser != null) ? cachedUser.msisdn : null;
        dbHelper.IOReplaceCachedUser(updatedUser);

        // The business flag in settings follows the user just written.
        SettingsUtils.setIsBusiness(updatedUser.isBusiness);
    }

    /**
     * Removes the incoming business share and recalculates the folder permissions from the remaining shares.
     * @param removedShare the incoming share that was removed.
     */
    private void removeIncomingBusinessShare(PCBAShare removedShare) {
        dbHelper.removeBusinessShare(removedShare);

        //Recalculate permissions only if it was a user business share.
        if(removedShare.isUser()) {
            //Permissions from a user share can affect the merged permissions so they have to be recalculated.
            List<PCBAShare> businessShares = dbHelper.getBusinessSharesForFolder(true, removedShare.getFolderId());

            // When no shares remain, the folder permissions are not changed.
            if(businessShares.size() > 0) {
                //Calculate max permission.
                Permission sum = Permission.CanView;
                for (PCBAShare businessShare : businessShares) {
                    Permission permission = Permission.getForBaShare(businessShare);
                    //Manage is max no need to calculate further.
                    if (permission == Permission.CanManage) {
                        sum = Permission.CanManage;
                        break;
                    }
                    //Simply get the relatively greater permission, starting with least access first.
                    if (Permission.compare(permission, sum) > 0) {
                        sum = permission;
                    }
                }
                //Allow db to change the filecache permissions.
                dbHelper.updateFilePermissions(removedShare.getFolderId(),
                        sum.canRead,
                        sum.canModify,
                        sum.canCreate,
                        sum.canDelete,
                        sum.canManage);
            }
        }
    }

    /**
     * Sets the new permissions to the shared folder based on those of the business shares
     * @param newOrModifiedShare The share that was just added, or modified.
     * @param businessShares All of the business shares for that folder.
     */
    private void updateBusinessSharePermissions(PCBAShare newOrModifiedShare, List<PCBAShare> businessShares) {
        boolean canRead = newOrModifiedShare.isCanRead();
        boolean canModify = newOrModifiedShare.isCanModify();
        boolean canCreate = newOrModifiedShare.isCanCreate();
        boolean canDelete = newOrModifiedShare.isCanDelete();
        boolean canManage = newOrModifiedShare.isCanManage();

        for(PCBAShare share : businessShares) {
            //If during iteration is found a share that targets me...
            // ...than our permission will surpass any other permission.
            if(share.isUser() && share.getToUserId() == dbHelper.getCachedUser().userid) {
                dbHelper.updateFilePermissions(share.getFolderId(),
                        share.isCanRead(),
                        share.isCanModify(),
                        share.isCanCreate(),
                        share.isCanDelete(),
                        share.isCanManage());
                break;
            } else {
                //The permission of the new share always has to be added to the
                // permissions of the rest of the shares for the specific folder.
                canRead |= share.isCanRead();
                canModify |= share.isCanModify();
                canCreate |= share.isCanCreate();
                canDelete |= share.isCanDelete();
                canManage |= share.isCanManage();
                dbHelper.updateFilePermissions(newOrModifiedShare.getFolderId(),
                        canRead,
                        canModify,
                        canCreate,
                        canDelete,
                        canManage);

            }
        }
    }

    /**
     * Updates the modified timestamp of all of the affected folders. The time is always the time of the
     * LAST event that meddled with the folder.
     * @param compiler To compile the update statement.
     * @param modifications The ids of the modified folders against their latest modified stamp.
     * @throws InterruptedException if the thread is interrupted during the update
     */
    private void updateParentModificationTime(DBStatementCompiler compiler, Map<Long, Long> modifications) throws InterruptedException {
        // Compiled once and rebound for each folder.
        SQLiteStatement stmt = compiler.updateFolderModifiedStatement();
        for(Map.Entry<Long, Long> modification : modifications.entrySet()) {
            if(Thread.interrupted()) throw new InterruptedException();
            long id = modification.getKey();
            long modified = modification.getValue();

            // Bindings are cleared before each reuse. modified goes to placeholders 1 and 3, and
            // the folder id goes to 2.
            stmt.clearBindings();
            stmt.bindLong(1, modified);
            stmt.bindLong(2, id);
            stmt.bindLong(3, modified);
            stmt.execute();
        }
    }

    private void handleFileOperation(DBStatementCompiler statementCompiler, FileOperationDiffEntry diff) {
        // Other file event types are ignored.
        switch (diff.eventType()) {
            case "createfile":
            case "createfolder":
                createFile(statementCompiler, diff);
                break;
            case "modifyfile":
            case "modifyfolder":
                populateTargetBeforeModification(diff);
                // Not cached, so the new metadata is used to delete by its id.
                if (diff.metadataBefore() == null) {
                    //It wasn't cached so just remove it and move on.
                    deleteFile(statementCompiler, diff.metadata());
                } else {
                    //If there is a metadata and the current one has a deleted file id,
                    //then this must be restored files.
                    if (diff.metadata().deletedfileid != -1) {
                        deleteFile(statementCompiler, diff.metadataBefore());
                    }
                    modifyFile(statementCompiler, diff);
                }
                break;
            case "deletefile":
            case "deletefolder":
                populateTargetBeforeModification(diff);
                // deleteFile ignores a null target, so an uncached delete only skips the row.
                deleteFile(statementCompiler, diff.metadataBefore());
                break;
        }
    }

    /**
     * Inserts a new file or folder in the filecache table.
     * @param diff the diff to take the file data from.
     */
    private void modifyFile(DBStatementCompiler statementCompiler, FileOperationDiffEntry diff) {
        // Uses the same insert-or-replace path as createFile.
        dbHelper.IOReplaceCacheEntryBindExecute(statementCompiler.insertFileEntryStatement(), diff.metadata());
    }

    /**
     * Removes a file or folder from the filecache table
     * @param metadataBefore the metadata to use (by reference)
     */
    private void deleteFile(DBStatementCompiler statementCompiler, PCFile metadataBefore) {
        // A null target is ignored.
        if(metadataBefore != null){
            String id      = metadataBefore.id;
            long   fileId  = metadataBefore.fileId;

            dbHelper.DeleteFileFolderPSBindExecute(statementCompiler.deleteFileEntryStatement(), id);
            // Local copies are deleted right after the row, inside the same loop step.
            fileSystemInteractor.deleteAllLocalCopies(metadataBefore);
            // For audio entries, the playlist, last-played and play-count rows are also removed by
            // fileId.
            if(metadataBefore.category == Constants.CATEGORY_AUDIO) {
                dbHelper.deleteFileFromPlaylists(fileId);
                dbHelper.deleteFileFromLastPlayedPlaylist(fileId);
                dbHelper.deleteFileFromSongsPlaysCount(fileId);
            }
        }
    }

    private void createFile(DBStatementCompiler statementCompiler, FileOperationDiffEntry diff) {
        dbHelper.IOReplaceCacheEntryBindExecute(statementCompiler.insertFileEntryStatement(), diff.metadata());
    }
}
