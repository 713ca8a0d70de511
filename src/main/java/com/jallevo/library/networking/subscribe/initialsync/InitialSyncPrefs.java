/*
 * Persists the current and target diff ids of an interrupted initial sync in the app settings, so
 * a later run can tell whether to resume. saveSyncState records progress, deleteSyncState clears
 * it, and shouldResumeInitialSync compares the two saved values, treating a missing key as -1.
 */
package com.jallevo.library.networking.subscribe.initialsync;

import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

/**
 * To resume initial sync we need these constant values to be saved in the shared prefs.
 * If it is not saved it means initial sync was not in progress and it's okay to start a new one
 */
public class InitialSyncPrefs {

    private static final String TAG = InitialSyncPrefs.class.getSimpleName();

    private static final String KEY_SYNC_CURRENT = "initial_sync_current";
    private static final String KEY_SYNC_TARGET = "initial_sync_target";

    private InitialSyncPrefs() {
    }

    public static boolean shouldResumeInitialSync() {
        long currentDiffId = getSavedCurrentDiffId();
        long targetDiffId = getSavedTargetDiffId();
        // Both keys fall back to -1 when absent, so -1 marks a sync that was never saved or was
        // deleted. Example: current 5 and target 10 resume; current 10 and target 10 do not, as
        // the sync reached its target.
        boolean wasStarted = currentDiffId != -1 && targetDiffId != -1;
        boolean stillInProgress = currentDiffId < targetDiffId;
        SLog.i(TAG + " state", "current diffId " + currentDiffId + " target diffId " + targetDiffId);
        SLog.i(TAG + " state", "should resume " + (wasStarted && stillInProgress));
        return wasStarted && stillInProgress;
    }

    public static void saveSyncState(long currentDiffId, long targetDiffId) {
        SLog.w(TAG + " state", "saving current diffId " + currentDiffId + " target diffId " + targetDiffId);
        // Both ids go into one edit, so they are saved together.
        SettingsUtils.getSettings().edit()
                .putLong(KEY_SYNC_CURRENT, currentDiffId)
                .putLong(KEY_SYNC_TARGET, targetDiffId)
                .commit();
    }

    public static void deleteSyncState() {
        SLog.e(TAG + " state", "deleting");
        SettingsUtils.getSettings().edit()
                .remove(KEY_SYNC_CURRENT)
                .remove(KEY_SYNC_TARGET)
                .commit();
    }

    public static long getSavedCurrentDiffId() {
        return SettingsUtils.getSettings().getLong(KEY_SYNC_CURRENT, -1);
    }

    public static long getSavedTargetDiffId() {
        return SettingsUtils.getSettings().getLong(KEY_SYNC_TARGET, -1);
    }
}
