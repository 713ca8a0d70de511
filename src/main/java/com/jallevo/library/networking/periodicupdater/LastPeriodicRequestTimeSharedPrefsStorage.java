/*
 * Stores the last request time of each periodic task in a private SharedPreferences file named
 * "periodic_requests", keyed by the task key.
 */
package com.jallevo.library.networking.periodicupdater;

import android.content.Context;
import android.content.SharedPreferences;

public class LastPeriodicRequestTimeSharedPrefsStorage implements LastPeriodicRequestTimeStorage{

    public static final String PREFS_NAME = "periodic_requests";

    private SharedPreferences preferences;

    public LastPeriodicRequestTimeSharedPrefsStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void saveRequestTime(String periodicTaskKey, long timestamp) {
        // commit writes synchronously, so the new time is persisted before the method returns.
        preferences.edit().putLong(periodicTaskKey, timestamp).commit();
    }

    @Override
    public long loadLastRequestTime(String periodicTaskKey) {
        // A key that was never saved reads as 0, so the update interval counts from the epoch and
        // the task is due.
        return preferences.getLong(periodicTaskKey, 0);
    }

    public void clear() {
        // Removes the times of every task key, so each task becomes due again.
        preferences.edit().clear().commit();
    }
}
