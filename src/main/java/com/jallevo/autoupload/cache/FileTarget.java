package com.jallevo.autoupload.cache;

import android.net.Uri;

/**
 * Interface used for any {@link AutoUploadCache} implementations
 */

public interface FileTarget {

    /**
     * Merely just an ID
     */
    long id();

    /**
     * Size of the file targeted. A uniquiness criteria for the AutoUploadCache
     */
    long fileSize();

    /**
     * Last date modified of the target. A uniquiness criteria for the AutoUploadCache
     */
    long dateModified();


    /**
     * The file path used
     */
    String filePath();

    /**
     * The file uri used
     */
    Uri uri();

}
