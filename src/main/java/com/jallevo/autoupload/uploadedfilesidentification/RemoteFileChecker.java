/*
 * Checks whether local files already exist on the backend through a supplied connection pool, with
 * a completion hook.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

import com.jallevo.library.networking.ConnectionPool;

import java.io.File;

public interface RemoteFileChecker {
    void setConnectionPool(ConnectionPool pool);

    boolean existsOnBackend(File file) throws Exception;

    void onAllFilesChecked();
}
