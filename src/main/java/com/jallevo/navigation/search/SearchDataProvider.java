/*
 * Supplies folders for the search screen. Id -5 is a virtual folder whose files come from a
 * database search on the stored query, and every other id is read through DBDataProvider.
 */
package com.jallevo.navigation.search;

import android.content.Context;

import com.jallevo.R;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DBDataProvider;
import com.jallevo.library.navigation.DataProvider;

import java.util.ArrayList;

import javax.inject.Inject;

public class SearchDataProvider implements DataProvider {

    private DBHelper dbHelper;
    private DBDataProvider dbDataProvider;
    /**
     * Title of the results folder, looked up once at construction.
     */
    private final String defaultFolderName;

    /**
     * Null until setSearchQuery is called, and read again each time the results folder is built.
     */
    private String query;

    @Inject
    public SearchDataProvider(@Global Context context, DBHelper dbHelper, DBDataProvider dataProvider) {
        this.dbHelper = dbHelper;
        this.dbDataProvider = dataProvider;
        defaultFolderName = context.getString(R.string.title_search);
    }

    @Override
    public PCFile getRootFolder() {
        return getFolder(-5L);
    }

    @Override
    public PCFile getFolder(long folderId) {
        PCFile searchFolder;
        // -5 is the id of the virtual search results folder
        if(folderId == -5L) {
            searchFolder = new PCFile(defaultFolderName, true);
            // The virtual id -5 also serves as the category whose stored arrangement orders the
            // results. Each call builds a new folder and runs the search again, passing that
            // arrangement to the search and keeping it on the folder.
            int arrangement = dbHelper.getArrangementForCategory((int)folderId);
            searchFolder.files = search(query, arrangement);
            searchFolder.folderId = -5L;

            searchFolder.arrangement = arrangement;
        } else {
            searchFolder = dbDataProvider.getFolder(folderId);
        }
        return searchFolder;
    }

    void setSearchQuery(String query) {
        this.query = query;
    }

    private ArrayList<PCFile> search(String query, int arrangement) {
        return dbHelper.searchFor(query, arrangement);
    }
}
