/*
 * Resolves a folder by id for a UI-bound task, preferring the copy in the local database and
 * otherwise running a list-folder query with the stored token. Each return path ends in one call
 * to success with the folder or fail with null.
 */
package com.jallevo.abstraction.networking.tasks.listfolder;

import android.app.Activity;

import com.jallevo.abstraction.networking.NetworkUIThreadTask;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.folders.PCListFolderSetup;
import com.jallevo.library.utils.SLog;

public abstract class ListFolderNetworkUIThreadTask extends NetworkUIThreadTask {

    private PCListFolderSetup setup;
    private String token;
    private long folder_id;

    public ListFolderNetworkUIThreadTask(final Activity act, String token, long folder_id) {
        super(act);
        this.token = token;
        this.folder_id = folder_id;
        setup = new PCListFolderSetup();
    }

    @Override
    public void run() {
        Object response;
        DBHelper DB_link = DBHelper.getInstance();
        PCFile folder = DB_link.getFolderById(folder_id);
        // A folder found locally skips the network query entirely, so its data is not refreshed
        // from the server here.
        if (folder != null) {
            success(folder);
            return;
        }
        try {
            response = setup.doListFolderQuery(token, folder_id);
        } catch (IllegalArgumentException ex) {
            SLog.e("List Folder Error", ex.getMessage());
            fail(null);
            return;
        }
        if (response == null) {
            fail(null);
        } else {
            folder = setup.parseResponse(response);
            // A null parse result and a parsed item that is not a folder both count as failures.
            if (folder != null && folder.isFolder) {
                success(folder);
            } else {
                fail(null);
            }
        }
    }
}
