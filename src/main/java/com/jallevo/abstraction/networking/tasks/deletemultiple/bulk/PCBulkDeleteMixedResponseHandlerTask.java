/*
 * Blocks deletion of the instant upload folder and otherwise falls back to the inherited
 * folder-deletion rule. When auto upload is enabled for the cached user, the constructor reads
 * that folder's id from the settings once. `canDeleteFolder` then compares each folder's
 * `folderId` against it and shows a toast when they match.
 */
package com.jallevo.abstraction.networking.tasks.deletemultiple.bulk;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.BulkDeleteMixedResponseHandlerTask;
import com.jallevo.library.utils.SettingsUtils;

import java.util.List;

public class PCBulkDeleteMixedResponseHandlerTask extends BulkDeleteMixedResponseHandlerTask{

    /**
     * Stays -1 when auto upload is disabled for the user or no value is stored under the settings
     * key.
     */
    private long instantUploadFolderId = -1;

    public PCBulkDeleteMixedResponseHandlerTask(ResultHandler resultHandler, List<PCFile> items) {
        super(resultHandler, items);
        long user_id = DBHelper.getInstance().getCachedUser().userid;
        boolean isAutoUploadEnabled = SettingsUtils.isAutoUploadEnabled(user_id + "");
        if(isAutoUploadEnabled){
            // The settings key is the user id followed by a fixed suffix, and a missing key yields
            // -1.
            instantUploadFolderId = getSettings().getLong(user_id + "IAFIx", -1);
        }
    }

    @Override
    protected boolean canDeleteFolder(PCFile f){
        boolean canDelete;
        if (instantUploadFolderId == f.folderId) { // CHeck to see if the fold is AutoUpload Folder
            BaseApplication.toast("Cannot delete your instant upload folder");
            canDelete = false;
        } else {                                                                            //THIS MUST BE UNDER ELSE FOR THE ABOVE TO WORK
            canDelete = super.canDeleteFolder(f);
        }
        return canDelete;
    }

}
