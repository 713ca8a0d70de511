/*
 * Applies a batch of server diff entries to the local SQLite cache inside one transaction, then
 * reports the changes to one optional Listener. updateDiffsDb walks the diffs in list order and
 * routes each event string to a helper or a DBHelper call. The file and folder helpers return a
 * DiffDbUpdateEvent and record the diff time per parent folder in a shared map. After the loop,
 * the parent folder times are written and the transaction is committed, and only then does
 * informListeners replay the collected events. Delete, reset and share events change the database
 * but produce no listener events.
 */
package com.jallevo.library.networking.subscribe;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.user.events.ChangeUserInfoEvent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.database.DBStatementCompiler;
import com.jallevo.library.model.PCBAShare;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.Permission;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DiffDbUpdater {

	private final static String TAG = DiffDbUpdater.class.getSimpleName();

	private Listener listener;
	/**
	 * Supplies the writable database and every cache query; it also gives the favourite folder ids
	 * and the cached user.
	 */
	private DBHelper DB_link;
	/**
	 * Supplies the compiled statements bound by the cache-entry, delete and share insert calls;
	 * each getter receives the open db.
	 */
	private DBStatementCompiler statementCompiler;
	public DiffDbUpdater(DBHelper DB_link, Listener listener, DBStatementCompiler statementCompiler) {
		this.DB_link = DB_link;
		this.listener = listener;
		this.statementCompiler = statementCompiler;
	}


	/**
	 * Runs entirely on the calling thread, including the listener callbacks at the end. An
	 * exception inside the loop rolls the whole batch back and propagates past the finally block,
	 * so no callbacks run.
	 */
	public void updateDiffsDb(SubscribeResponse subscribeResult) {
		List<PCDiffEntry> diffs = subscribeResult.getDiffs();
		HashMap<Long,Long> modificationTimes = new HashMap<>();
		// Read before any diff is applied, so listeners get the favourite set from before this
		// batch; a folder unfavourited by a delete in this batch still appears in it.
		ArrayList<Long> favFolderIds = DB_link.generateFavFolderIds();
        // Only an initial capacity guess of about two thirds of the diff count, rounded up: 10
        // diffs give ceil(20/3) = 7, and the list still grows past it.
        int updateEventsSize =  (int) Math.ceil(((diffs.size()*2)/3f));
        ArrayList<DiffDbUpdateEvent> updateEvents = new ArrayList<DiffDbUpdateEvent>(updateEventsSize);  //only those that will dispatch events
        SQLiteDatabase db = DB_link.getInstanceWritableDB();	//get writable database

		long time = System.currentTimeMillis();

		// Turns off SQLite's wait for disk sync on this connection so the bulk write finishes
		// faster. The previous setting is restored once the transaction has ended.
		long previousSynchronous = DatabaseUtils.longForQuery(db, "PRAGMA synchronous", null);
		db.execSQL("PRAGMA synchronous = OFF");

		// Begins in SQLite IMMEDIATE mode rather than EXCLUSIVE; the listener only logs the
		// transaction's outcome.
		db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                SLog.d(TAG, "Transaction begin");
            }

            @Override
            public void onCommit() {
                SLog.d(TAG, "Transaction commit");
            }

            @Override
            public void onRollback() {
                SLog.d(TAG, "Transaction rollback");
            }
        });

		try {

			for (PCDiffEntry diff : diffs) {
				// Interruption only stops reading further diffs: what was already applied is still
				// committed below, and its events are still dispatched.
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
	            // Events are matched as exact strings; an event string that matches no branch is
	            // skipped without error.
	            if (diff.event.equals("createfile")) {
                    updateEvents.add(createFile(modificationTimes, db, diff));
                    continue;
                } else if (diff.event.equals("createfolder")) {
                    updateEvents.add(createFolder(modificationTimes, db, diff));
                    continue;
                } else if (diff.event.equals("deletefile")) {
                    // Deletion works from targetBeforeDiff, not target, and does nothing when it
                    // is null; the parent folder time still comes from the new target.
                    deleteFile(db, diff.targetBeforeDiff);
					modificationTimes.put(diff.target.parentfolder_id, diff.time);
                    continue;
				} else if (diff.event.equals("modifyfile")) {
                    updateEvents.add(modifyFile(db, diff, modificationTimes));
                    continue;
                } else if (diff.event.equals("modifyfolder")) {
                    updateEvents.add(modifyFolder(modificationTimes, db, diff));
                    continue;
                } else if (diff.event.equals("reset")) {
					// The loop carries on with the diffs after the reset in the same transaction.
					DB_link.resetCachedStructure(diff.time);
					continue;
				} else if (diff.event.equals("deletefolder")) {
					deleteFile(db, diff.targetBeforeDiff);
					modificationTimes.put(diff.target.parentfolder_id, diff.time);
					continue;
				} else if (diff.event.equals("requestsharein")) {
					DB_link.addIncomingPendingRequest(statementCompiler.getAddIncomingPendingRequestSTMT(db),diff.shareRequest);
					continue;
				} else if (diff.event.equals("declinedsharein")) {
					DB_link.removeIncomingPendingRequest(diff.shareRequest.sharerequestid);
					continue;
				} else if (diff.event.equals("acceptedsharein")) {
					DB_link.removeIncomingPendingRequest(diff.shareRequest.sharerequestid);
					DB_link.addIncomingShare(statementCompiler.getAddIncomingShareSTMT(db), diff.shareRequest);
					// Accepting an incoming share writes its four flags to the shared folder, with
					// the manage flag fixed to false.
					DB_link.updateFilePermissions(diff.shareRequest.folderId, diff.shareRequest.canRead, diff.shareRequest.canModify, diff.shareRequest.canCreate, diff.shareRequest.canDelete, false);
					continue;
				} else if (diff.event.equals("cancelledsharein")) {
					DB_link.removeIncomingPendingRequest(diff.shareRequest.sharerequestid);
					continue;
				} else if (diff.event.equals("removedsharein")) {
					DB_link.removeShareRequest(diff.shareRequest.shareid);
					continue;
				} else if (diff.event.equals("removedshareout")) {
					DB_link.removeShareRequest(diff.shareRequest.shareid);
					continue;
				} else if (diff.event.equals("requestshareout")) {
					DB_link.addOutgoingPendingRequest(statementCompiler.getAddOutgoingPendingRequestSTMT(db), diff.shareRequest);
					continue;
				} else if (diff.event.equals("acceptedshareout")) {
					SLog.e(TAG, "acceptedshareout : "+diff.shareRequest.mail+"  ,  "+diff.shareRequest.name + " , "+diff.shareRequest.shareid);
					DB_link.removeOutgoingPendingRequest(diff.shareRequest.sharerequestid);
					DB_link.addOutgoingShare(statementCompiler.getAddOutgoingShareSTMT(db), diff.shareRequest);
					continue;
				} else if (diff.event.equals("declinedshareout")) {
					DB_link.removeOutgoingPendingRequest(diff.shareRequest.sharerequestid);
					continue;
				} else if (diff.event.equals("cancelledshareout")) {
					SLog.e(TAG, "cancelledshareout : "+diff.shareRequest.mail+" ,  "+diff.shareRequest.name + " , "+diff.shareRequest.shareid);
					// A request id of -1 removes the share by its share id; any other id removes
					// only the pending outgoing request.
					if(diff.shareRequest.sharerequestid == -1){
						DB_link.removeShareRequest(diff.shareRequest.shareid);
					} else {
						DB_link.removeOutgoingPendingRequest(diff.shareRequest.sharerequestid);
					}
					continue;
				} else if (diff.event.equals("modifiedshareout")) {
					DB_link.updateOutgoingShare(diff.shareRequest);
					continue;
				} else if (diff.event.equals("modifiedsharein")) {
					DB_link.updateIncomingShare(diff.shareRequest);
					continue;
				} else if (diff.event.equals("modifyuserinfo")) {
					updateEvents.add(modifyUserInfo(diff));
					continue;
				} else if (diff.event.equals("establishbsharein")) {
					DB_link.insertBusinessShare(diff.businessShare);
					List<PCBAShare> shares = DB_link.getBusinessSharesForFolder(true, diff.businessShare.getFolderId());
					if(shares.size() == 0){ // no previous shares
						DB_link.updateFilePermissions(diff.businessShare.getFolderId(), diff.businessShare.isCanRead(), diff.businessShare.isCanModify(), diff.businessShare.isCanCreate() , diff.businessShare.isCanDelete(), diff.businessShare.isCanManage());
					} else { // we have previous bshares
						updateBusinessSharePermissions(diff, shares);
					}
					continue;
				} else if (diff.event.equals("establishbshareout")) {
					// The insert runs only when no stored share has this share id, so a repeated
					// diff adds no duplicate.
					PCBAShare share = DB_link.getBusinessShareById(true,diff.businessShare.getShareId());
					if(share == null){
						DB_link.insertBusinessShare(diff.businessShare);
					}
					continue;
				} else if (diff.event.equals("modifybsharein")) {
					DB_link.updateBusinessShare(diff.businessShare);
					List<PCBAShare> shares = DB_link.getBusinessSharesForFolder(true, diff.businessShare.getFolderId());
					updateBusinessSharePermissions(diff, shares);
					continue;
				} else if (diff.event.equals("modifybshareout")) {
					DB_link.updateBusinessShare(diff.businessShare);
					continue;
				} else if (diff.event.equals("removebsharein")) {
					removeIncomingBusinessShare(diff);
					continue;
				} else if (diff.event.equals("removebshareout")) {
					DB_link.removeBusinessShare(diff.businessShare);
					continue;
				}
	        }


            // Runs once per parent folder after all diffs. The map keeps the time of the last diff
            // put for each folder, so times 200 then 100 for folder 5 leave folder 5 at 100.
            updateParentModificationTime(modificationTimes, db);
            // Reached only when the loop finishes without throwing; otherwise endTransaction rolls
            // back every change in the batch.
            db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Sits in the finally block so the earlier synchronous level comes back even when the
			// batch fails.
			db.execSQL("PRAGMA synchronous = " + previousSynchronous);
		}

		//inform listeners
		informListeners(favFolderIds, updateEvents);

		// The logged duration in milliseconds covers both the database work and the listener
		// callbacks.
		SLog.i(TAG, "db full update took "+ (System.currentTimeMillis() - time));
    }

	/**
	 * Replays the events in the order their diffs were applied, all after the commit, so callbacks
	 * read the committed cache. Type 4 also posts a ChangeUserInfoEvent and a menu broadcast after
	 * the listener call; any other type value is ignored.
	 */
	private void informListeners(ArrayList<Long> favFolderIds, ArrayList<DiffDbUpdateEvent> updateEvents) {
		boolean notifyUserUpdate;
		int updateEventsSize = updateEvents.size();
		for (int i = 0; i < updateEventsSize; i++) {
			notifyUserUpdate = false;
			DiffDbUpdateEvent updateEvent = updateEvents.get(i);
			switch (updateEvent.updateType) {
				case 0: // folder created
					onFolderCreated(favFolderIds, updateEvent.diffEntry);
					break;
				case 1: // file created
					onFileCreated(favFolderIds, updateEvent.diffEntry);
					break;
				case 2: // folder modified
					onFolderModified(favFolderIds, updateEvent.diffEntry);
					break;
				case 3: // file modified
					onFileModified(favFolderIds, updateEvent.diffEntry);
					break;
				case 4: // user info modified
					notifyUserUpdate = true;
					onModifyUserInfo(updateEvent.diffEntry);
				default:
					break;
			}

			if (notifyUserUpdate) {
				BaseApplication.getInstance().getDefaultEventDriver().postSticky(new ChangeUserInfoEvent());
				notifyModifyUserInfo();
			}
		}
	}


	/**
	 * Carries over the msisdn from the cached user because the incoming user is written in place
	 * of the cached one; with no cached user, the msisdn becomes null. The business flag is also
	 * copied into settings before the event is returned.
	 */
	private DiffDbUpdateEvent modifyUserInfo(PCDiffEntry diff) {
		PCUser userDB = DB_link.getCachedUser();
		String msisdn = null;
		if(userDB != null){
			msisdn = userDB.msisdn;
		}
		diff.user.msisdn = msisdn;
        DB_link.IOReplaceCachedUser(diff.user);
		SLog.d(TAG,"putdata isBusiness: "+ diff.user.isBusiness);
		SettingsUtils.setIsBusiness(diff.user.isBusiness);
        return new DiffDbUpdateEvent(4, diff);
	}

	/**
	 * Only a share addressed to a user triggers a recompute. The folder then gets the strongest
	 * permission among the remaining shares, starting from CanView and stopping at the first
	 * CanManage. With no shares left, the folder flags are left unchanged.
	 */
	private void removeIncomingBusinessShare(PCDiffEntry diff) {
		PCBAShare removedShare = diff.businessShare;
		DB_link.removeBusinessShare(removedShare);
		if(removedShare.isUser()){
			List<PCBAShare> shares = DB_link.getBusinessSharesForFolder(true,removedShare.getFolderId());
			if(shares.size()>0){
				Permission higherPermission = Permission.CanView;
				for (PCBAShare share : shares) {
					Permission sharePermission = Permission.getForBaShare(share);
					if(sharePermission == Permission.CanManage){
						higherPermission = Permission.CanManage;
						break;
					} else {
						if(Permission.compare(sharePermission,higherPermission)>0){
							higherPermission = sharePermission;
						}
					}
				}
				DB_link.updateFilePermissions(removedShare.getFolderId(), higherPermission.canRead, higherPermission.canModify, higherPermission.canCreate, higherPermission.canDelete ,higherPermission.canManage);
			}
		}
	}

	/**
	 * Stops at the first share addressed to the cached user and writes that share's own flags. For
	 * every other share it writes the union of the diff's flags and those of all shares seen so far.
	 */
	private void updateBusinessSharePermissions(PCDiffEntry diff, List<PCBAShare> shares) {
		// The union starts from the diff's own flags; with an empty list the loop never runs and
		// nothing is written.
		boolean canRead = diff.businessShare.isCanRead();
		boolean canModify = diff.businessShare.isCanModify();
		boolean canCreate = diff.businessShare.isCanCreate();
		boolean canDelete = diff.businessShare.isCanDelete();
		boolean canManage = diff.businessShare.isCanManage();
		for (PCBAShare share : shares) {
			if(share.isUser() && share.getToUserId()==DB_link.getCachedUser().userid){ // share is for current user
				DB_link.updateFilePermissions(share.getFolderId(), share.isCanRead(), share.isCanModify(), share.isCanCreate() , share.isCanDelete(), share.isCanManage());
				break;
			}
			// otherwise add this share's permissions to the combined ones
			canRead |= share.isCanRead();
			canModify |= share.isCanModify();
			canCreate |= share.isCanCreate();
			canDelete |= share.isCanDelete();
			canManage |= share.isCanManage();
			// Written on each pass, so the last write holds the full union: a read-only diff
			// followed by shares granting modify and then create ends with read, modify and
			// create.
			DB_link.updateFilePermissions(diff.businessShare.getFolderId(), canRead, canModify, canCreate, canDelete, canManage);
		}
	}

	/**
	 * Issues one update per distinct parent folder id collected during the loop.
	 */
	private void updateParentModificationTime(HashMap<Long, Long> modificationTimes, SQLiteDatabase db) {
		//update all parent modification times
		Set<Long> foldids = modificationTimes.keySet();
		for (Long parentFolderId : foldids) {
			DB_link.UpdateParentModificationTimePSQuery(modificationTimes.get(parentFolderId), parentFolderId);
		}
	}

	private DiffDbUpdateEvent modifyFolder(HashMap<Long, Long> modificationTimes, SQLiteDatabase db, PCDiffEntry diff) {
		modificationTimes.put(diff.target.parentfolder_id, diff.time);
		DB_link.IOReplaceCacheEntryBindExecute(statementCompiler.getIoReplaceCacheEntrySTMT(db),diff.target);
		return new DiffDbUpdateEvent(2, diff);
	}

	/**
	 * When deleteFileId is not -1, the previous entry is deleted first, along with its local
	 * copies and links, and then the new target is written.
	 */
	private DiffDbUpdateEvent modifyFile(SQLiteDatabase db, PCDiffEntry diff,
			HashMap<Long, Long> modificationTimes) {
		if (diff.deleteFileId != -1) {
			deleteFile(db, diff.targetBeforeDiff);
		}
		modificationTimes.put(diff.target.parentfolder_id, diff.time);
		DB_link.IOReplaceCacheEntryBindExecute(statementCompiler.getIoReplaceCacheEntrySTMT(db),diff.target);
		return new DiffDbUpdateEvent(3, diff);
	}

	/**
	 * Removes the row by its string id, then the local copies under the temp and internal paths,
	 * plus the favourite path when the file is a favourite. The music and thumbnail cleanups are
	 * keyed by the numeric fileId and by the hash. A null file is ignored.
	 */
	private void deleteFile(SQLiteDatabase db, PCFile file) {
        if (file != null) {
            String id = file.id;
            long fileId = file.fileId;
            DB_link.DeleteFileFolderPSBindExecute(statementCompiler.getDeleteFileFolderSTMT(db),id);
            if (file.isFavourite) {
				DB_link.unfavourite(id);
                FileUtils.deleteFolder(FileUtils.getFileFavPath(file));
            }
            FileUtils.deleteFolder(FileUtils.getFileTempPath(file));
			FileUtils.deleteFolder(FileUtils.getInternalPathForFile(file));
			if (file.category == 3) { // music
				DB_link.deleteFileFromPlaylists(fileId);
				DB_link.deleteFileFromLastPlayedPlaylist(fileId);
				DB_link.deleteFileFromSongsPlaysCount(fileId);
			}
			if (file.thumb) {
				DB_link.removeLinksForFile(file.hash);
			}
        }
    }

	/**
	 * Performs the same write as createFile and modifyFolder; only the returned event type differs
	 * (0 here, 1 for a new file, 2 for a changed folder).
	 */
	private DiffDbUpdateEvent createFolder(HashMap<Long, Long> modificationTimes,SQLiteDatabase db, PCDiffEntry diff) {
		modificationTimes.put(diff.target.parentfolder_id,diff.time);
		DB_link.IOReplaceCacheEntryBindExecute(statementCompiler.getIoReplaceCacheEntrySTMT(db), diff.target);
		return new DiffDbUpdateEvent(0, diff);
	}

	private DiffDbUpdateEvent createFile(HashMap<Long, Long> modificationTimes,SQLiteDatabase db, PCDiffEntry diff) {
		modificationTimes.put(diff.target.parentfolder_id, diff.time);
		DB_link.IOReplaceCacheEntryBindExecute(statementCompiler.getIoReplaceCacheEntrySTMT(db), diff.target);
		return new DiffDbUpdateEvent(1, diff);
	}



	/**
	 * The action type goes in as a long, so receivers have to read it with a long getter.
	 */
	private void notifyModifyUserInfo() {
		Intent intent = new Intent("menuChange");
		intent.putExtra("menu_action_type", 2L);
        BaseApplication.getInstance().sendBroadcast(intent);
	}

    /**
     * Each on* wrapper skips the call when no listener was given, so a null listener is allowed.
     */
    private void onModifyUserInfo(PCDiffEntry diff) {
        if (this.listener != null) {
            this.listener.onModifyUserInfo(diff);
        }
    }

    private void onFileCreated(ArrayList<Long> favFolderIds, PCDiffEntry diff) {
        if(this.listener!=null){
			this.listener.onFileCreated(favFolderIds, diff);
        }
    }

    private void onFileModified(ArrayList<Long> favFolderIds, PCDiffEntry diff) {
        if(this.listener!=null){
			this.listener.onFileModified(favFolderIds, diff);
        }
    }

    private void onFolderCreated(ArrayList<Long> favFolderIds, PCDiffEntry diff) {
        if(this.listener!=null){
			this.listener.onFolderCreated(favFolderIds, diff);
        }
    }

    private void onFolderModified(ArrayList<Long> favFolderIds, PCDiffEntry diff) {
        if(this.listener!=null){
			this.listener.onFolderModified(favFolderIds, diff);
        }
    }


	/**
	 * Called on the thread that ran updateDiffsDb, after the commit; favFolderIds is the list read
	 * before the batch.
	 */
	public interface Listener{
        void onModifyUserInfo(PCDiffEntry diff);
        void onFolderCreated(ArrayList<Long> favFolderIds, PCDiffEntry diff);
		void onFolderModified(ArrayList<Long> favFolderIds, PCDiffEntry diff);
		void onFileCreated(ArrayList<Long> favFolderIds, PCDiffEntry diff);
		void onFileModified(ArrayList<Long> favFolderIds, PCDiffEntry diff);
	}
}
