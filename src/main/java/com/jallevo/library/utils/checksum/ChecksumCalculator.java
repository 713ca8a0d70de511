/*
 * Contract for computing a file's checksum string from either a content Uri or a path, reporting
 * read failures as IOException.
 */
package com.jallevo.library.utils.checksum;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

public interface ChecksumCalculator {

    @Nullable
    String getFileChecksum(@NonNull Uri fileContentUri) throws IOException;
    @Nullable
    String getFileChecksum(@NonNull String filePath) throws IOException;
}
