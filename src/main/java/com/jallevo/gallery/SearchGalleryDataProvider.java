/*
 * DataProvider counterpart of GalleryDbDataProvider for search results: getFolder runs
 * LoadImagesSearchRunnable's query on the calling thread and wraps the matching images in a folder
 * stub. getRootFolder always throws.
 */
package com.jallevo.gallery;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DataProvider;

import java.io.IOException;
import java.util.ArrayList;

public class SearchGalleryDataProvider implements DataProvider {
    private int arrangement;
    private boolean isFavoriteFilter;
    private String query;

    public SearchGalleryDataProvider(int arrangement, boolean isFavoriteFilter, String query) {
        this.arrangement = arrangement;
        this.isFavoriteFilter = isFavoriteFilter;
        this.query = query;
    }

    @Override
    public PCFile getRootFolder() throws IOException {
        throw new UnsupportedOperationException("Refactor this already!");
    }

    @Override
    public PCFile getFolder(long folderId) throws IOException {
        // Hidden files are excluded, and folderId ends up only on the wrapper, since the search
        // query does not use it.
        LoadImagesRunnable runnable = new LoadImagesSearchRunnable(folderId, arrangement, isFavoriteFilter, false, query);
        ArrayList<PCFile> images = runnable.loadImages();

        PCFile pcFile = new PCFile("", true);
        pcFile.folderId = folderId;
        pcFile.files = images;

        return pcFile;
    }
}
