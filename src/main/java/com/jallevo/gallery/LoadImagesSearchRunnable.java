/*
 * Replaces the database query of LoadImagesRunnable with a text search, keeping the inherited run,
 * which posts the result as a LoadImagesEvent.
 */
package com.jallevo.gallery;

import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;

import java.util.ArrayList;
import java.util.List;

public class LoadImagesSearchRunnable extends LoadImagesRunnable {

    private String query;

    public LoadImagesSearchRunnable(long currentFolderId, int arrangement, boolean isFavoriteFilter, boolean showHidden, String query) {
        super(currentFolderId, arrangement, isFavoriteFilter, showHidden);
        this.query = query;
    }

    @Override
    protected ArrayList<PCFile> loadImages() {
        // The arrangement always comes from category -5, so the folder id, constructor arrangement
        // and favorites filter passed in play no part in this query.
        int arrangement = DBHelper.getInstance().getArrangementForCategory(-5L);

        List<PCFile> allForQuery = DBHelper.getInstance().searchFor(query, arrangement, showHidden);
        ArrayList<PCFile> imagesInQuery = new ArrayList<PCFile>();

        for (PCFile file : allForQuery) {
            // Same images-only filter as the favorites path.
            if (file.category == Constants.CATEGORY_IMAGES) {
                imagesInQuery.add(file);
            }
        }

        return imagesInQuery;
    }
}
