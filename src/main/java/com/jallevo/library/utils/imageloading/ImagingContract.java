package com.jallevo.library.utils.imageloading;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.model.PCFile;

/**
 * This class defines the scheme we use to request certain images.
 */
public class ImagingContract {

    public static final String AUTHORITY = "com.jallevo.library";
    public static final String IMAGES_SEGMENT = "images";

    public static final String KEY_NAME = "filename";
    public static final String KEY_HASH = "hash";

    // content://com.jallevo.library
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    // content://com.jallevo.library/images
    public static final Uri FILE_URI = Uri.withAppendedPath(BASE_URI, IMAGES_SEGMENT);

    public static Uri buildImageFileUri(@NonNull PCFile file) {
        return buildImageFileUri(file.id, file.name, file.hash);
    }

    /**
     * When no hash is known, 0 is sent as the hash value.
     */
    public static Uri buildImageFileUri(@NonNull String id) {
        return buildImageFileUri(id, null, 0);
    }

    public static Uri buildImageFileUri(@NonNull String id, long fileHash) {
        return buildImageFileUri(id, null, fileHash);
    }

    public static Uri buildImageFileUri(@NonNull String id, @Nullable String filename, long fileHash) {

        // Folder ids start with 'd' and cannot be used for image Uris.
        if (id.startsWith("d")) {
            throw new IllegalStateException("Cannot create a image file Uri for a folder");
        }

        return FILE_URI.buildUpon()
                .appendPath(id)
                .appendQueryParameter(KEY_NAME, filename)
                .appendQueryParameter(KEY_HASH, String.valueOf(fileHash))
                .build();
    }
}
