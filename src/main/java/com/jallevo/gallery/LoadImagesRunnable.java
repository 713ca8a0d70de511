/*
 * Loads image files from the database and, in run, posts the list as a sticky LoadImagesEvent on
 * the application's default event driver. loadImages picks the query: the favorites filter comes
 * first, then ids below -1 are treated as categories, and any other id is treated as a folder.
 * Subclasses replace loadImages, while run is final, so posting stays the same.
 */
package com.jallevo.gallery;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link Runnable} used for loading files in a background
 * thread.
 */
public class LoadImagesRunnable implements Runnable {

    private long currentFolderId;
    private int arrangement;
    private boolean isFavoritedFilter;
    protected boolean showHidden;
    private DBHelper dbHelper;

    public LoadImagesRunnable(long currentFolderId, int arrangement, boolean isFavoriteFilter, boolean showHidden) {
        this.currentFolderId = currentFolderId;
        this.arrangement = arrangement;
        this.isFavoritedFilter = isFavoriteFilter;
        this.showHidden = showHidden;
        dbHelper = DBHelper.getInstance();
    }

    public final void run() {
        List<PCFile> images = loadImages();
        BaseApplication.getInstance().getDefaultEventDriver().postSticky(new LoadImagesEvent(images));
    }

    protected ArrayList<PCFile> loadImages() {
        ArrayList<PCFile> images;
        if (isFavoritedFilter) {
            images = getImagesFromFavorites(showHidden);
        } else if (currentFolderId < -1) {
            // For ids below -1 the arrangement given to the constructor is overwritten by the
            // category's stored one, and the field keeps that value. An id of -1 is sent to the
            // folder branch.
            arrangement = dbHelper.getArrangementForCategory((int) currentFolderId);
            images = dbHelper.getCategoryFiles(1, arrangement, showHidden);
        } else {
            images = dbHelper.getImagesForFolder(currentFolderId, 1, arrangement, false, showHidden);
        }
        return images;
    }

    private ArrayList<PCFile> getImagesFromFavorites(boolean showHidden) {
        ArrayList<PCFile> allFiles;
        // Id -6 selects favorites across all folders with that category's arrangement. Any other
        // id limits favorites to that folder, using the folder's own arrangement. On both paths
        // the local variable shadows the field, so the constructor's arrangement is not used.
        if (currentFolderId == -6) {
            int arrangement = dbHelper.getArrangementForCategory((int) currentFolderId);
            allFiles = dbHelper.getAllFavoiriteFilesAndFolders(arrangement, showHidden);
        } else {
            int arrangement = dbHelper.getFolderArrangement(currentFolderId);
            allFiles = dbHelper.getAllFavoiriteFilesAndFoldersForFolder(arrangement, currentFolderId, showHidden);
        }
        return getAllImagesFromFavoritedFolder(allFiles);
    }

    private ArrayList<PCFile> getAllImagesFromFavoritedFolder(List<PCFile> allFiles) {
        ArrayList<PCFile> onlyImages = new ArrayList<PCFile>();
        for (PCFile file : allFiles) {
            // Keeps only images, dropping folders and other files.
            if (file.category == Constants.CATEGORY_IMAGES) {
                onlyImages.add(file);
            }
        }

        return onlyImages;
    }
}
