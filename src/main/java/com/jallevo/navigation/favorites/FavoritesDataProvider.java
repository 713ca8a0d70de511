/*
 * Builds PCFile folder objects for the favourites view from the database, treating id -6 as the
 * root of all favourites. For the root the title comes from a string resource and the arrangement
 * and contents come from category-level queries; any other id uses that folder's own name,
 * arrangement and favourite contents.
 */
package com.jallevo.navigation.favorites;

import android.content.Context;

import com.jallevo.R;
import com.jallevo.library.database.DBException;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DataProvider;

import java.util.ArrayList;

public class FavoritesDataProvider implements DataProvider {

    private DBHelper dbHelper;
    /**
     * Read once from the global context; used as the root title and as the fallback name.
     */
    private final String defaultFolderName;

    public FavoritesDataProvider(@Global Context context, DBHelper dbHelper) {
        this.dbHelper = dbHelper;
        defaultFolderName = context.getString(R.string.title_favs);
    }

    @Override
    public PCFile getRootFolder() {
        return getFolder(-6L);
    }

    @Override
    public PCFile getFolder(long id) {
        PCFile folder = new PCFile(getFolderName(id), true);
        // The sort arrangement is read here for the folder object and again inside getFolderFiles
        // for the query; for the root, -6 is passed as a category number through the int cast.
        int arrangement = id == -6L
                ? dbHelper.getArrangementForCategory((int) id)
                : dbHelper.getFolderArrangement(id);
        // Ids get a d prefix, so -6 becomes d-6 and 42 becomes d42.
        folder.id = "d" + id;
        folder.files = getFolderFiles(id);
        folder.folderId = id;
        folder.arrangement = arrangement;
        return folder;
    }

    private String getFolderName(long id) {
        String name = defaultFolderName;
        if (id != -6L) {
            try {
                name = dbHelper.getFolderName(id);
            } catch (DBException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    private ArrayList<PCFile> getFolderFiles(long folderId) {
        int arrangement;
        ArrayList<PCFile> files;
        if (folderId == -6L) {
            arrangement = dbHelper.getArrangementForCategory((int) folderId);
            files = dbHelper.getAllFavoiriteFilesAndFolders(arrangement);
        } else {
            arrangement = dbHelper.getFolderArrangement(folderId);
            files = dbHelper.getAllFavoiriteFilesAndFoldersForFolder(arrangement, folderId);
        }
        return files;
    }
}
