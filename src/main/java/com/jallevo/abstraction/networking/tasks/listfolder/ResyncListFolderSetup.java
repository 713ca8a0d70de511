/*
 * Reuses one API connection across list-folder queries. getConnection opens the connection on
 * first use and caches it; closeConnection closes it and clears the field, so the next query opens
 * a new one.
 */
package com.jallevo.abstraction.networking.tasks.listfolder;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.folders.PCListFolderSetup;
import com.jallevo.library.utils.SLog;

import java.io.IOException;

public class ResyncListFolderSetup extends PCListFolderSetup {

    private static final String TAG = ResyncListFolderSetup.class.getSimpleName();
    private PCloudAPI connection;

    @Override
    protected PCloudAPI getConnection() throws IOException {
        // If opening fails, the error is only logged and null is returned, so the next call tries
        // again.
        if (connection == null) {
            try {
                connection = PCloudApiFactory.makeApiConnection();
            } catch (IOException e) {
                SLog.e(TAG, "Error opening connection", e);
            }
        }
        return connection;
    }

    public void closeConnection() {
        connection.closeConnection();
        connection = null;
    }

}
