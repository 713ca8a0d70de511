/*
 * Gallery for search results: it reuses GalleryActivity's pager and event handling but loads
 * images from a database search for the query extra. Its intent carries only the file to open and
 * the query.
 */
package com.jallevo.gallery;

import android.content.Context;
import android.content.Intent;

import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGalleryActivity extends GalleryActivity {

    private final static String QUERY = "query";

    @Override
    protected LoadImagesRunnable createLoadImagesTask() {

        String query = getIntent().getStringExtra(QUERY);
        // The folder, arrangement and favorite values are fixed, because the loadImages below
        // never reads them.
        return new LoadSearchImagesRunnable(-5L, -1, false, query);
    }

    static Intent generateIntent(Context context, long fileId, String query) {
        Intent intent = new Intent(context, SearchGalleryActivity.class);
        intent.putExtra(CURRENT_FILE, fileId);
        intent.putExtra(QUERY, query);
        return intent;
    }

    public static class LoadSearchImagesRunnable extends LoadImagesRunnable {

        private String query;

        public LoadSearchImagesRunnable(long currentFolderId, int arrangement, boolean isFavoritedFilter, String query) {
            // false is passed for the last argument because loadImages works out the hidden-file
            // setting itself.
            super(currentFolderId, arrangement, isFavoritedFilter, false);
            this.query = query;
        }

        @Override
        protected ArrayList<PCFile> loadImages() {
            int arrangement = DBHelper.getInstance().getArrangementForCategory(-5);
            // The cached user's id, turned into a string, selects which settings are read.
            boolean showHidden = SettingsUtils.showSystemFiles("" + DBHelper.getInstance().getCachedUser().userid);
            List<PCFile> allForQuery = DBHelper.getInstance().searchFor(query, arrangement, showHidden);
            ArrayList<PCFile> imagesInQuery = new ArrayList<>();
            for (PCFile file : allForQuery) {
                // Only images are kept, in the order returned by searchFor.
                if (file.category == Constants.CATEGORY_IMAGES) {
                    imagesInQuery.add(file);
                }
            }
            return imagesInQuery;
        }
    }
}
