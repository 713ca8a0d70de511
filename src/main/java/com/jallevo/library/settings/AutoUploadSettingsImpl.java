/*
 * Stores the auto-upload preferences in one private SharedPreferences file, keyed per user. The
 * auto-upload and mobile-data flags share a single int stored under the bare user id, for example
 * "42". Mode, file type, splash flag and timestamp each use their label plus the id, for example
 * "upload_mode42". Every setter writes with commit(), which saves synchronously before returning.
 */
package com.jallevo.library.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jallevo.library.utils.BitFlagUtils;

/**
 * Suppresses the lint check on edit() calls; each edit here ends in commit() on the same line.
 */
@SuppressLint("CommitPrefEdits")
public class AutoUploadSettingsImpl implements AutoUploadSettings {

    private SharedPreferences sharedPreferences;

    AutoUploadSettingsImpl(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the packed flag word for a user; a user with nothing stored yields 0, the word with no
     * bits set.
     */
    private int getOptionsForUser(long userid) {
        return sharedPreferences.getInt(String.valueOf(userid), 0);
    }

    private boolean checkBit(long userid, int bit) {
        return BitFlagUtils.checkBit(getOptionsForUser(userid), bit);
    }

    @Override
    public boolean isAutoUploadEnabled(long userid) {
        return checkBit(userid, BIT_AUTO_UPLOAD);
    }

    @Override
    public void setAutoUploadEnabled(long userid, boolean isEnabled) {
        // Reads the current word first and passes it to toggleBit with the mask, so the
        // mobile-data bit already stored is part of the value written back.
        sharedPreferences.edit().putInt(String.valueOf(userid), BitFlagUtils.toggleBit(isEnabled,getOptionsForUser(userid), BIT_AUTO_UPLOAD)).commit();
    }

    @Override
    public void setUploadMode(long userid, @UPLOAD_MODE int uploadMode) {
        sharedPreferences.edit().putInt(UPLOAD_MODE_LABEL + userid, uploadMode).commit();
    }

    @Override
    public void setUploadFileType(long userid, @FILE_TYPE int fileType) {
        sharedPreferences.edit().putInt(FILE_TYPE_LABEL + userid, fileType).commit();
    }

    @Override
    public int getUploadFileType(long userid) {
        // Defaults when unset: file type 5 (photos and videos) here, and mode 1 (upload all)
        // below.
        return sharedPreferences.getInt(FILE_TYPE_LABEL + userid, PHOTOS_AND_VIDEOS);
    }

    @Override
    public int getUploadMode(long userid) {
        return sharedPreferences.getInt(UPLOAD_MODE_LABEL + userid, UPLOAD_ALL);
    }

    @Override
    public boolean useMobileData(long userid) {
        return checkBit(userid, BIT_USE_MOBILE);
    }

    @Override
    public void setUseMobileData(long userid, boolean isEnabled) {
        sharedPreferences.edit().putInt(String.valueOf(userid), BitFlagUtils.toggleBit(isEnabled,getOptionsForUser(userid), BIT_USE_MOBILE)).commit();
    }

    @Override
    public boolean isSplashShown(long userId) {
        return sharedPreferences.getBoolean(AUTO_UPLOAD_SPLASH + userId, false);
    }

    @Override
    public void setSplashShown(long userId, boolean isShown) {
        sharedPreferences.edit().putBoolean(AUTO_UPLOAD_SPLASH + userId, isShown).commit();
    }

    @Override
    public long getUploadTimestamp(long userId) {
        return sharedPreferences.getLong(UPLOAD_MODE_TIMESTAMP+userId,0);
    }

    @Override
    public void setUploadTimestamp(long userId, long timestamp) {
        sharedPreferences.edit().putLong(UPLOAD_MODE_TIMESTAMP + userId, timestamp).commit();
    }
}
