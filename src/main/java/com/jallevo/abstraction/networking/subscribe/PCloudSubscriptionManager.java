/*
 * Subscription manager that reacts to server diffs. The constructor registers a DiffDbUpdater
 * listener that keeps favourites and local file copies in step with folder, file and user-info
 * changes. onCreateSubscriptionListener supplies a PCloudSubscribeResultHandler for subscribe
 * results. Every listener callback does nothing while isDoingInitialSync is true.
 * restartSubscription stops and restarts the subscription thread. forceResync clears the stored
 * diff id and history cache, optionally drops favourites and their files, then resets state and
 * subscribes again.
 */
package com.jallevo.abstraction.networking.subscribe;

import android.content.Context;

import com.jallevo.FavouritesManager;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.ApplicationIdleWatcher;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.AccountManager;
import com.jallevo.library.clients.user.events.ChangeUserInfoEvent;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.proxy.EndpointProvider;
import com.jallevo.library.networking.subscribe.DiffDbUpdater;
import com.jallevo.library.networking.subscribe.PCNotificationManager;
import com.jallevo.library.networking.subscribe.SubscriptionListener;
import com.jallevo.library.networking.subscribe.SubscriptionManager;
import com.jallevo.library.utils.FileUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class PCloudSubscriptionManager extends SubscriptionManager {

	private FavouritesManager favouritesManager;
	private DBHelper DB_link;
	private AccountManager accountManager;
	private AutoUploadFolderStore autoUploadFolderStore;

	@Inject
	public PCloudSubscriptionManager(@Global Context context, EventDriver eventDriver, DBHelper DB_link, PCApiConnector apiConnector, NetworkStateObserver networkStateObserver, PCNotificationManager pcNotificationManager, ErrorHandler errorHandler, EndpointProvider endpointProvider, ApplicationIdleWatcher applicationIdleWatcher, FavouritesManager favouritesManager, AccountManager accountManager, AutoUploadFolderStore autoUploadFolderStore) {
		super(context, eventDriver, DB_link, apiConnector, networkStateObserver, pcNotificationManager, errorHandler, applicationIdleWatcher, endpointProvider);
		this.DB_link = DB_link;
		this.accountManager = accountManager;
		this.favouritesManager=favouritesManager;
		this.autoUploadFolderStore = autoUploadFolderStore;
		// diffDbUpdaterListener is a field initialiser. Java runs field initialisers right after
		// the superclass constructor and before this body, so the field already holds the listener
		// here.
		setDiffDbUpdaterListener(diffDbUpdaterListener);
	}

	@Override
	protected SubscriptionListener onCreateSubscriptionListener() {
		return new PCloudSubscribeResultHandler(this, accountManager, autoUploadFolderStore);
	}

	/**
	 * The anonymous class reads isDoingInitialSync on every callback, so diffs applied during the
	 * initial sync never change favourites, delete local copies or post user-info events.
	 */
	private DiffDbUpdater.Listener diffDbUpdaterListener = new DiffDbUpdater.Listener() {

		@Override
		public void onFolderCreated(ArrayList<Long> favFolderIDs, PCDiffEntry diffEntry) {
			// A new folder becomes a favourite when its parent id is in favFolderIDs. For example,
			// a folder created directly under favourite folder 42 is favourited too.
			if(!isDoingInitialSync() && favFolderIDs.contains(diffEntry.target.parentfolder_id)){
				PCloudSubscriptionManager.this.favouritesManager.favouriteFolder(diffEntry.target);
			}
		}

		@Override
		public void onFolderModified(ArrayList<Long> favFolderIDs, PCDiffEntry diffEntry) {
			if(!isDoingInitialSync()){
				PCFile remoteFolder = diffEntry.target;
				// The condition parses as (moved under a favourite parent) OR (was favourite
				// before AND its own id is not in favFolderIDs), because && binds tighter than ||.
				// Either case favourites the folder in its new state.
				PCFile oldFolder = diffEntry.targetBeforeDiff;

				//MOVED INTO A FAV FOLDER
				if((favFolderIDs.contains(remoteFolder.parentfolder_id) && oldFolder.parentfolder_id!=remoteFolder.parentfolder_id)
								//FOLDER WAS FAV
								|| oldFolder.isFavourite && !favFolderIDs.contains(remoteFolder.folderId)){
					PCloudSubscriptionManager.this.favouritesManager.favouriteFolder(remoteFolder);
				}
			}
		}

		@Override
		public void onFileCreated(ArrayList<Long> favFolderIDs, PCDiffEntry diffEntry) {
			// All three tests must hold: not in initial sync, parent id in favFolderIDs, and a
			// name not ending in .part. favouriteFile then receives true as its second argument.
			if(!isDoingInitialSync() && favFolderIDs.contains(diffEntry.target.parentfolder_id) && !diffEntry.target.name.endsWith(".part")){
				PCloudSubscriptionManager.this.favouritesManager.favouriteFile(diffEntry.target, true);
			}
		}

		@Override
		public void onFileModified(ArrayList<Long> favFolderIDs, PCDiffEntry diffEntry) {
			if(!isDoingInitialSync()){
				PCFile remoteFile = diffEntry.target;
				PCFile oldFile = diffEntry.targetBeforeDiff;

				// Only a changed hash on a name not ending in .part goes further. A move or rename
				// with an unchanged hash leaves every local copy alone.
				if(!remoteFile.name.endsWith(".part") && oldFile.hash!=remoteFile.hash){
					//DELETE LOCAL COPIES OF THE OLD VERSION
					FileUtils.deleteFolder(FileUtils.getFileTempPath(oldFile));
					// The temp and internal copies of the old version are removed for every such
					// change, whether or not the file is a favourite.
					FileUtils.deleteFolder(FileUtils.getInternalPathForFile(oldFile));

					//FILE CHANGED PATH
					boolean fileChangedDir = oldFile.parentfolder_id!=remoteFile.parentfolder_id;
					//NEW PATH IS FAV
					boolean newPathIsFav = favFolderIDs.contains(diffEntry.target.parentfolder_id);
					//FILE WAS FAVOURITE
					boolean fileWasFavourite = oldFile.isFavourite;

					// The favourite copy is replaced when the file moved into a favourite folder
					// or was already a favourite. The old favourite path is deleted first, then
					// the new version is favourited.
					if((fileChangedDir && newPathIsFav)||fileWasFavourite){
						FileUtils.deleteFolder(FileUtils.getFileFavPath(oldFile));
						PCloudSubscriptionManager.this.favouritesManager.favouriteFile(remoteFile, true);
					}
				}
			}
		}

		@Override
		public void onModifyUserInfo(PCDiffEntry diffEntry) {
			if(!isDoingInitialSync()){
				//crypto is no longer set up remotely - drop the local crypto data
				if(DB_link.getCachedUser().isCryptoSetup && !diffEntry.user.isCryptoSetup){
					DB_link.dropCrypto();
					BaseApplication.getInstance().destroyCrypto();
				}
				// Posted for every user-info change outside the initial sync, whether or not
				// crypto was dropped.
				BaseApplication.getInstance().getDefaultEventDriver().postSticky(new ChangeUserInfoEvent());
			}
		}
	};

	/**
	 * Stops the current thread first, so the restart begins from a stopped subscription rather
	 * than alongside the old one.
	 */
	public void restartSubscription() {
		stopSubscriptionThread();
		startSubscription();
	}

	public void forceResync(boolean refreshFavourites) {
		// Both database clears happen before resetState and startSubscription, so the new
		// subscription starts from diff id 0 with an empty history cache.
		DB_link.IOReplaceDiffId(0L);
		DB_link.dropHistoryCache();
		// With refreshFavourites, pending favourite tasks are cancelled before the favourites
		// table and the image, temp and favourite folders are deleted.
		if (refreshFavourites){
			BaseApplication.getInstance().getBackgroundTasksManager().cancelFavorites();
			DB_link.dropFavs();
			FileUtils.deleteFolder(Constants.ImagesPath);
			FileUtils.deleteFolder(Constants.TempPath);
			FileUtils.deleteFolder(Constants.FavPath);
		}
		resetState();
		startSubscription();
	}
}
