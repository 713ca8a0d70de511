/*
 * A cloud entry with a file id, content type, size and hash.
 */
package com.jallevo.file;

import android.support.annotation.NonNull;

public interface RemoteFile extends CloudEntry {

    long fileId();

    @NonNull
    String contentType();

    long size();

    long hash();

}
