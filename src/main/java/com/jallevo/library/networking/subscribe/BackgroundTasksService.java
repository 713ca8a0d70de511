/*
 * Service whose performWork looks up the shared database helper and the API connector, then takes
 * the application's background tasks manager, starts its worker and loads tasks from the database.
 * stopPerformingWork stops that worker and unregisters the Wi-Fi connection listener when it is
 * set.
 */
package com.jallevo.library.networking.subscribe;

import android.util.Log;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.services.BaseService;
import com.jallevo.library.utils.BroadcastReceiverUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.WifiConnectionListener;

/**
 * The service which starts and stops the background tasks worker.
 */
public class BackgroundTasksService extends BaseService {
    public static final String TAG = "BackgroundTasksService";

    public long diffId = -1;
    protected PCApiConnector APIConnector;
    protected DBHelper DB_link;

    /**
     * stopPerformingWork unregisters this only when it is non-null.
     */
    protected WifiConnectionListener connListener = null;

    private BackgroundTasksManager2 BTManager;

    @Override
    public void performWork() {
        SLog.d(TAG, "performWork()");

        DB_link = DBHelper.getInstance();
        APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());
        BTManager = BaseApplication.getInstance().getBackgroundTasksManager();
        BTManager.startWorker();
        BTManager.loadTasksFromDb();
    }

    @Override
    public void stopPerformingWork() {
        SLog.d(TAG, "BackgroundTasksService killed");
        // BTManager is still null if stopping happens before performWork has run, and this check
        // prevents a NullPointerException.
        if (BTManager != null) {
            BTManager.stopWorker();
        }

        // An IllegalArgumentException from unregistering is logged and not rethrown, so stopping
        // still completes.
        try {
            if (connListener != null) {
                BroadcastReceiverUtils.unregister(this, connListener);
            }
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "stopPerformingWork(): ", ex);
        }
    }
}
