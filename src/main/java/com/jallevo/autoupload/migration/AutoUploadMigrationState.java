/*
 * Stores one flag per user in a private SharedPreferences file named after this class, saying
 * whether the auto upload migration is done, keyed by the user id as decimal text.
 */
package com.jallevo.autoupload.migration;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoUploadMigrationState {

    private static final String TAG = AutoUploadMigrationState.class.getSimpleName();
    private SharedPreferences preferences;


    public AutoUploadMigrationState(Context appContext) {
        preferences = appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public boolean hasUserMigrated(long userId) {
        return preferences.getBoolean(String.valueOf(userId), false);
    }

    public void setHasUserMigrated(long userId, boolean hasUserMigrated){
        // commit() writes synchronously, so the flag is on disk before this returns.
        preferences.edit().putBoolean(String.valueOf(userId), hasUserMigrated).commit();
    }
}
