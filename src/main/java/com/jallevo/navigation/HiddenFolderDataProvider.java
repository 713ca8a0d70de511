/*
 * Serves folders from the local database, treating the folder whose id was set through
 * setSharedFolderRootId as the root.
 */
package com.jallevo.navigation;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DataProvider;

public class HiddenFolderDataProvider implements DataProvider {
	private DBHelper dbHelper;
	/**
	 * Stays 0 until setSharedFolderRootId is called, so an earlier getRootFolder looks up folder
	 * 0.
	 */
	private long sharedFolderRootId;

	public HiddenFolderDataProvider(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public void setSharedFolderRootId(long sharedFolderRootId) {
		this.sharedFolderRootId = sharedFolderRootId;
	}

	@Override
	public PCFile getRootFolder() {
		return getFolder(sharedFolderRootId);
	}

	@Override
	public PCFile getFolder(long folderId) {
		return dbHelper.getFolderById(folderId, true, false, true);
	}
}
