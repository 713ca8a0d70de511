/*
 * Checks each registered PeriodicTask against its stored last request time and fetches its data
 * when it is due. The foreground callback, a connection returning from NONE, and
 * forceFetchEndpoint all lead into fetchEndpointIfNeeded; the forced path skips the interval
 * check. A new time is saved only when the task's callback passes shouldSave as true, so otherwise
 * the old time stays and the task remains due.
 */
package com.jallevo.library.networking.periodicupdater;

import com.jallevo.library.ApplicationIdleWatcher;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.PeriodicTask;
import com.jallevo.library.utils.Clock;
import com.jallevo.library.utils.SLog;

import java.util.List;

/**
 * Runs the periodic tasks at most once per update interval, when the app comes to the
 * foreground or the connection is restored.
 */
public class PeriodicTaskUpdater implements ApplicationIdleWatcher.OnForegroundListener,
        NetworkStateObserver.Callback {

    // One day in milliseconds.
    public static final int UPDATE_INTERVAL = 86400000;

    private static final String TAG = PeriodicTaskUpdater.class.getSimpleName();

    //region Init
    private List<PeriodicTask> periodicTasks;
    private LastPeriodicRequestTimeStorage timeStorage;
    private Clock clock;

    public PeriodicTaskUpdater(List<PeriodicTask> periodicTasks,
                               LastPeriodicRequestTimeStorage timeStorage, Clock clock) {
        this.periodicTasks = periodicTasks;
        this.timeStorage = timeStorage;
        this.clock = clock;
    }

    //endregion

    //region Implementations
    @Override
    public void onForeground() {
        fetchEndpointIfNeeded(false);
    }

    @Override
    public void onConnectionChanged(@NetworkStateObserver.ConnectionState int oldConnection,
                                    @NetworkStateObserver.ConnectionState int newConnection) {
        // State 0 means no connection.
        if (oldConnection == NetworkStateObserver.NONE
                && newConnection != NetworkStateObserver.NONE) {
            // Only a change out of NONE triggers a check; moving between two connected states does
            // nothing.
            fetchEndpointIfNeeded(false);
        }
    }
    //endregion

    //region Public methods
    public void forceFetchEndpoint() {
        fetchEndpointIfNeeded(true);
    }
    //endregion

    //region Utils
    void fetchEndpointIfNeeded(boolean force) {
        for (PeriodicTask periodicTask : periodicTasks) {

            // Read once per task and captured by the callback, so the saved time is when the fetch
            // started, not when the callback runs.
            long currentTime = clock.currentTimeMillis();
            String taskKey = periodicTask.getTaskKey();
            long lastUploadTime = timeStorage.loadLastRequestTime(taskKey);
            // Example: a last time of 1,000 ms makes the task due once the clock reaches
            // 86,401,000; a key that was never saved loads 0, so the task is due from 86,400,000
            // on.
            boolean hasUpdateTimeElapsed = (currentTime >= UPDATE_INTERVAL + lastUploadTime);
            SLog.v(TAG, "fetchEndpointIfNeeded current time " + currentTime + ", last upload time "
                    + lastUploadTime + ", hasUpdateTimeElapsed - " + hasUpdateTimeElapsed);

            if (!hasUpdateTimeElapsed && !force) {
                continue;
            }

            PeriodicTask.Callback resultCallback = shouldSave -> {
                if (shouldSave) {
                    timeStorage.saveRequestTime(taskKey, currentTime);
                }
            };

            periodicTask.fetchTaskData(resultCallback);
        }
    }
    //endregion
}
