/*
 * A cloud entry with a folder id and a list of children that may be null.
 */
package com.jallevo.file;

import android.support.annotation.Nullable;

import java.util.List;

public interface RemoteFolder extends CloudEntry {

    int ROOT_FOLDER_ID = 0;

    long folderId();

    @Nullable
    List<? extends CloudEntry> children();

}
