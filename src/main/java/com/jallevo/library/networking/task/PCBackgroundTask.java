/*
 * Wraps one background task's shared info record and fans its progress and outcome events out to a
 * set of listeners. Progress writes the percentage and byte count into the info record, then
 * notifies listeners and keeps them. onFinish, onFailed, onRestart and onCancelled each notify
 * every listener once and then clear the set, so a listener must be re-added to hear later events.
 * Two tasks are equal when they are the same runtime class and their info records are equal.
 */
package com.jallevo.library.networking.task;

import android.support.annotation.CallSuper;

import com.jallevo.library.utils.SLog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PCBackgroundTask implements TaskControllerInterface, TaskProgressListener {
    private static final String TAG = PCBackgroundTask.class.getSimpleName();
    /**
     * Backed by a ConcurrentHashMap, so listeners can be added or removed while an event loop
     * iterates; that iteration sees a weakly consistent view and does not throw
     * ConcurrentModificationException.
     */
    private Set<TaskProgressListener> taskProgressListeners = Collections.newSetFromMap(new ConcurrentHashMap<TaskProgressListener, Boolean>(0));
    protected final PCBackgroundTaskInfo taskInfo;

    public PCBackgroundTask(PCBackgroundTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public boolean addTaskProgressListener(TaskProgressListener taskProgressListener) {
        // A null listener is refused with false, and add also returns false for a listener already
        // in the set.
        if (taskProgressListener == null) {
            return false;
        }

        return taskProgressListeners.add(taskProgressListener);
    }

    public boolean removeTaskProgressListener(TaskProgressListener taskProgressListener) {
        return taskProgressListeners.remove(taskProgressListener);
    }

    public void removeAllProgressListeners() {
        taskProgressListeners.clear();
    }

    public PCBackgroundTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public String getTaskName() {
        return taskInfo.getTaskName();
    }

    public byte getActionId() {
        return taskInfo.getActionId();
    }

    /**
     * Package-private, and writes straight into the volatile statusFlag of the info record that
     * getStatus reads.
     */
    void setStatus(int statusFlag) {
        taskInfo.statusFlag = statusFlag;
    }

    public int getStatus() {
        return taskInfo.statusFlag;
    }


    public abstract void execute();

    public abstract void handleCancellationRequest();

    @Override
    public void pauseTask() {
        // Does nothing by default
    }

    @Override
    public void resumeTask() {
        SLog.i(TAG, "resumeTask ");
    }

    /**
     * Subclass cleanup runs first, then listeners hear onCancelled and are cleared; an override
     * that skips super leaves listeners unaware of the cancellation.
     */
    @Override
    @CallSuper
    public void cancelTask() {
        handleCancellationRequest();

        onCancelled();
    }

    @Override
    public void restartTask() {
        SLog.i(TAG, "restartTask ");
        // Resetting the code to 0 means getFailureErrorCode and failedWithNetError stop reporting
        // the previous failure before listeners hear onRestart.
        taskInfo.setFailureErrorCode(0);

        onRestart();
    }

    @Override
    public void onProgress(final int progress, final long bytes) {
        // Stored before notifying, so a listener that reads getTaskInfo inside the callback
        // already sees the new values.
        getTaskInfo().progress = progress;
        getTaskInfo().progress_bytes = bytes;

        for (TaskProgressListener listener : taskProgressListeners) {
            listener.onProgress(progress, bytes);
        }
    }

    @Override
    public void onFinish(final String path) {
        for (TaskProgressListener listener : taskProgressListeners) {
            listener.onFinish(path);
        }

        removeAllProgressListeners();
    }

    @Override
    public void onFailed(int errorCode) {
        // Recorded before listeners run, so a listener calling getFailureErrorCode or
        // failedWithNetError sees this failure.
        taskInfo.setFailureErrorCode(errorCode);

        for (TaskProgressListener listener : taskProgressListeners) {
            listener.onFailed(errorCode);
        }

        removeAllProgressListeners();
    }

    /**
     * Final, like onCancelled, so every restart clears the listener set after notifying it.
     */
    @Override
    public final void onRestart() {
        for (TaskProgressListener listener : taskProgressListeners) {
            listener.onRestart();
        }
        removeAllProgressListeners();
    }

    @Override
    public final void onCancelled() {
        for (TaskProgressListener listener : taskProgressListeners) {
            listener.onCancelled();
        }
        removeAllProgressListeners();
    }

    public int getFailureErrorCode() {
        return taskInfo.getFailureErrorCode();
    }

    /**
     * Reads the code that onFailed stores and restartTask resets to 0.
     */
    public boolean failedWithNetError() {
        // 6 is the network failure error code
        return getFailureErrorCode() == 6;
    }

    public long getTargetId() {
        return getTaskInfo().getTargetId();
    }

    public long getTaskNumber() {
        return getTaskInfo().taskNumber;
    }

    public boolean isAutomaticUpload() {
        return getActionId() == PCBackgroundTaskInfo.ACTION_INSTANT_UPLOAD;
    }

    public boolean isAutomaticFavorite() {
        return getActionId() == PCBackgroundTaskInfo.ACTION_LOW_FAVOURITE;
    }

    /**
     * True for either automatic action id, low favourite (13) or instant upload (14).
     */
    public boolean isAutomaticTask() {
        return isAutomaticFavorite() || isAutomaticUpload();
    }

    @Override
    public String toString() {
        return "PCBackgroundTask{" +
                "taskInfo=" + taskInfo +
                ", taskProgressListeners=" + taskProgressListeners +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so two different subclasses holding equal info
        // are not equal; hashCode stays consistent by hashing only the info.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PCBackgroundTask that = (PCBackgroundTask) o;

        return taskInfo.equals(that.taskInfo);

    }

    @Override
    public int hashCode() {
        return taskInfo.hashCode();
    }
}
