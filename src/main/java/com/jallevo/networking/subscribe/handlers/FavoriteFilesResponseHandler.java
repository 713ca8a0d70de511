package com.jallevo.networking.subscribe.handlers;

import com.jallevo.FavouritesManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Handles the received diffs, and proceeds with the necessary actions for the favourite files and folders for those diffs.
 */
class FavoriteFilesResponseHandler implements SubscriptionResponseHandler {
    /**
     * For "diff" responses, keeps favourite state in step with file and folder operations.
     * Non-file-operation entries are ignored.
     */
    private DBHelper dbHelper;
    private FavouritesManager favouritesManager;

    @Inject
    public FavoriteFilesResponseHandler(DBHelper dbHelper, FavouritesManager favouritesManager) {
        this.dbHelper = dbHelper;
        this.favouritesManager = favouritesManager;
    }

    @Override
    public void handleResponse(SubscribeResponse response) throws Exception {
        if ("diff".equals(response.type())) {
            DiffSubscribeResponse diffResponse = (DiffSubscribeResponse) response;
            // An empty diff skips the favourite-folder query entirely.
            if (!diffResponse.entries().isEmpty()) {
                // contains() uses binary search, so these ids must come back sorted in ascending
                // order, or lookups can miss.
                long[] favFolderIds = dbHelper.generateFavFolderIds();
                for (PCDiffEntry diff : diffResponse.entries()) {
                    // The interrupt check runs before each entry. The flag is cleared and the loop
                    // stops, leaving later entries unhandled.
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }

                    if (diff.isFileOperation()) {
                        handleFileOperation((FileOperationDiffEntry) diff, favFolderIds);
                    }
                }
            }
        }
    }

    /**
     * Only the four event types below are acted on; any other type falls through with no effect.
     */
    private void handleFileOperation(FileOperationDiffEntry diff, long[] favFolderIds) {
        final PCFile afterDiffVersion = diff.metadata();
        final PCFile beforeDiffVersion = diff.metadataBefore();

        switch (diff.eventType()) {
            case "createfolder":
                // create folder operation
                if (contains(favFolderIds, afterDiffVersion.parentfolder_id)) {
                    // this is new folder, which is inside favourite. FavouritesManager will handle
                    // the process of marking this folder as favourite.
                    favouritesManager.favouriteFolder(afterDiffVersion);
                }
                break;
            case "modifyfolder":
                // modify folder operation
                if (beforeDiffVersion != null) {
                    // Favourite marking depends on the folder's new parent, not its old one.
                    final boolean isInFav = contains(favFolderIds, afterDiffVersion.parentfolder_id);
                    // A favourite folder that is moved out of favourites is re-marked. A folder
                    // that stays in a favourite parent is left as is.
                    if ((isInFav && beforeDiffVersion.parentfolder_id != afterDiffVersion.parentfolder_id)
                            || (beforeDiffVersion.isFavourite && !isInFav)) {
                        // the folder was moved into a favourite folder, or is itself a favourite.
                        favouritesManager.favouriteFolder(afterDiffVersion);
                    }
                }
                break;
            // Names ending in ".part" are skipped here and in "modifyfile".
            case "createfile":
                // create new file operation
                if (contains(favFolderIds, afterDiffVersion.parentfolder_id)
                        && !afterDiffVersion.name.endsWith(".part")) {
                    // this is a new file inside favourite folder. FavouritesManager will handle
                    // the process of marking this file as favourite.
                    favouritesManager.favouriteFile(afterDiffVersion, true);
                }
                break;
            case "modifyfile":
                // modify file operation
                if (beforeDiffVersion != null
                        && !afterDiffVersion.name.endsWith(".part")
                        && beforeDiffVersion.hash != afterDiffVersion.hash) {

                    // When the content hash changes, the old temp and internal copies are removed
                    // before any favourite handling.
                    FileUtils.deleteFolder(FileUtils.getFileTempPath(beforeDiffVersion));
                    FileUtils.deleteFolder(FileUtils.getInternalPathForFile(beforeDiffVersion));
                    final boolean isMoved = beforeDiffVersion.parentfolder_id != afterDiffVersion.parentfolder_id;
                    final boolean isInFav = contains(favFolderIds, afterDiffVersion.parentfolder_id);

                    // The old favourite copy is removed only when the file will be re-favourited
                    // right after.
                    if ((isMoved && isInFav) || beforeDiffVersion.isFavourite) {
                        // the file was moved into a favourite folder or is already marked as favourite.
                        // Delete the previous favourite copy and mark the new version as favourite.
                        FileUtils.deleteFolder(FileUtils.getFileFavPath(beforeDiffVersion));
                        favouritesManager.favouriteFile(afterDiffVersion, true);
                    }
                }
                break;
        }
    }

    /**
     * Precondition: the array is sorted ascending. An empty array always returns false.
     */
    private static boolean contains(long[] array, long value) {
        return Arrays.binarySearch(array, value) >= 0;
    }
}
