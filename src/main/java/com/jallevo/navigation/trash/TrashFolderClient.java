/*
 * Rx contract to list a trash folder by id, clear a file, and restore one.
 */
package com.jallevo.navigation.trash;

import com.jallevo.library.model.PCFile;

import rx.Observable;

public interface TrashFolderClient {

    Observable<PCFile> listTrashFolder(long trashFolderId);

    Observable<Void> trashClear(PCFile file);

    Observable<PCFile> trashRestore(PCFile file);
}
