package com.jallevo.library.networking;

/**
 * A periodic request task identified by a key.
 */
public interface PeriodicTask {

    /**
     * @param callback to be used for result reporting.
     */
    public void fetchTaskData(Callback callback);

    /**
     * Tasks are identified by this key, so it should stay constant for a task.
     */
    public String getTaskKey();

    public interface Callback{
        public void onResult(boolean success);
    }
}
