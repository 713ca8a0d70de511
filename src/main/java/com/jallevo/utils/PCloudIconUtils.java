package com.jallevo.utils;

import android.graphics.drawable.ShapeDrawable;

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

}
