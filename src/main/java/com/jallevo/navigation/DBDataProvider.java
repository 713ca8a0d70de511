/*
 * Gives navigation its folders straight from the local database through the shared DBHelper. The
 * root is folder id 0, and each lookup passes the current show-system-files setting from the same
 * helper.
 */
package com.jallevo.navigation;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DataProvider;

public class DBDataProvider implements DataProvider {

    DBHelper dbHelper;

    public DBDataProvider() {
        dbHelper = DBHelper.getInstance();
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
