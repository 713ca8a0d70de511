package com.jallevo.utils;

import android.graphics.drawable.ShapeDrawable;

import com.jallevo.library.constants.Constants;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.FileIconUtils;

/**
 * File utilities
 *
 */
public class PCloudIconUtils extends FileIconUtils {

    /**
     * Returns the background shape for a file type code, via FileIconUtils.
     */
    public static ShapeDrawable determineFileBackground(int fileType) {
        return getBackgroundDrawable(fileType);
    }

    /**
     * The icon resource of a file (a folder gets the folder icon).
     */
    public static int determineFileIcon(PCFile file) {
        return determineFromNewIcons(file.isFolder ? Constants.FILE_TYPE_FOLDER : (int) file.icon);
    }

    /**
     * The icon resource shown in the gallery for a file category (image, video, audio, document,
     * archive share their codes with the file types).
     */
    public static int determineGalleryFileIcon(int category) {
        return determineFromNewIcons(category);
    }

}
