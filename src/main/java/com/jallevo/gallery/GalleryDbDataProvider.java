/*
 * Serves database-backed gallery images as a DataProvider: getFolder runs LoadImagesRunnable's
 * query on the calling thread and wraps the list in an empty-named folder carrying the requested
 * id. getRootFolder always throws.
 */
package com.jallevo.gallery;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.DataProvider;

import java.io.IOException;
import java.util.ArrayList;

public class GalleryDbDataProvider implements DataProvider {
    private int arrangement;
    private boolean isFavoriteFilter;

    public GalleryDbDataProvider(int arrangement, boolean isFavoriteFilter) {
        this.arrangement = arrangement;
        this.isFavoriteFilter = isFavoriteFilter;
    }

    @Override
    public PCFile getRootFolder() throws IOException {
        throw new UnsupportedOperationException("Refactor this already!");
    }

    @Override
    public PCFile getFolder(long folderId) throws IOException {
        LoadImagesRunnable runnable = new LoadImagesRunnable(folderId, arrangement, isFavoriteFilter, false);
        // Calling loadImages instead of run posts no event, and showHidden false keeps hidden
        // files out.
        ArrayList<PCFile> images = runnable.loadImages();

        PCFile pcFile = new PCFile("", true);
        pcFile.folderId = folderId;
        pcFile.files = images;

        return pcFile;
    }
}
