/*
 * Keeps each user's rating and rate-prompt activation time in its own preference file,
 * "RatingPrefs", under a fixed label plus the user id, such as "user_rating42". Writes use
 * commit(). Reads return 0 when nothing is stored, so callers cannot tell an unset rating from a
 * stored 0.
 */
package com.jallevo.library.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class RatingSettingsImpl implements RatingSettings {

    private static final String USER_RATING = "user_rating";
    private static final String ACTIVATE_RATE_TIMESTAMP = "activate_rate_timestamp";

    private SharedPreferences sharedPreferences;

    RatingSettingsImpl(Context context) {
        sharedPreferences = context.getSharedPreferences("RatingPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public void setUserRating(long userid, int rating) {
        sharedPreferences.edit().putInt(USER_RATING + userid, rating).commit();
    }

    @Override
    public int getUserRating(long userid) {
        return sharedPreferences.getInt(USER_RATING + userid, 0);
    }

    @Override
    public void setActivateRateTheAppTimestamp(long userid, long time) {
        sharedPreferences.edit().putLong(ACTIVATE_RATE_TIMESTAMP + userid, time).commit();
    }

    @Override
    public long getActivateRateTheAppTimestamp(long userid) {
        return sharedPreferences.getLong(ACTIVATE_RATE_TIMESTAMP + userid, 0L);
    }
}
