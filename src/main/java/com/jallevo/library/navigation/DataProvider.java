/*
 * Supplies folders, root or by id, and either lookup may throw IOException.
 */
package com.jallevo.library.navigation;

import com.jallevo.library.model.PCFile;

import java.io.IOException;

public interface DataProvider {

    PCFile getRootFolder() throws IOException;

    PCFile getFolder(long folderId) throws IOException;
}
