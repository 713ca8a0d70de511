/*
 * Serves folders from the local database through DBHelper, with root as folder id 0. The
 * system-files flag is read from DBHelper on every lookup.
 */
package com.jallevo.library.navigation;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;

public class DBDataProvider implements DataProvider {

    private DBHelper dbHelper;

    public DBDataProvider(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public PCFile getRootFolder() {
        return getFolder(0);
    }

    @Override
    public PCFile getFolder(long folderId) {
        return dbHelper.getFolderById(folderId, true, false, dbHelper.showSystemFiles());
    }
}
