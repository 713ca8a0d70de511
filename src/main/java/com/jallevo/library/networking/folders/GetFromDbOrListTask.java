/*
 * Lists a folder's contents, first from the local database and only on a miss through the
 * inherited network listing.
 */
package com.jallevo.library.networking.folders;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;

public class GetFromDbOrListTask extends ListFolderTask {


    public GetFromDbOrListTask(Listener listener, String token, long folder_id) {
        super(listener, token, folder_id);
    }

    @Override
    public void run() {
        DBHelper DB_link = DBHelper.getInstance();
        PCFile folder = DB_link.getFolderById(folder_id);

        // A folder found locally is reported through the same main-thread success callback, so no
        // network query is made; otherwise the parent's query and failure handling apply.
        if (folder != null) {
            onSuccess(folder);
        }else {
            super.run();
        }
    }
}
