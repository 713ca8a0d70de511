/*
 * Presents the auto-upload and rating stores behind the single UserSettings interface. The
 * constructor builds one instance of each from the same Context. Every method forwards its
 * arguments unchanged to the store that owns that setting, so the values land in two separate
 * preference files. No state is kept here beyond the two delegates.
 */
package com.jallevo.library.settings;

import android.content.Context;

public class SharedPrefsUserSettings implements UserSettings {

    private final AutoUploadSettingsImpl autoUploadSettings;
    private final RatingSettings ratingSettings;

    /**
     * Both store constructors are package-private, so this facade, which is in the same package,
     * is where they are created.
     */
    public SharedPrefsUserSettings(Context context) {
        autoUploadSettings = new AutoUploadSettingsImpl(context);
        ratingSettings = new RatingSettingsImpl(context);
    }

    @Override
    public void setAutoUploadEnabled(long userId, boolean isAutoUploadEnabled) {
        autoUploadSettings.setAutoUploadEnabled(userId, isAutoUploadEnabled);
    }

    @Override
    public boolean isAutoUploadEnabled(long userId) {
        return autoUploadSettings.isAutoUploadEnabled(userId);
    }

    @Override
    public void setUseMobileData(long userId, boolean isEnabled) {
        autoUploadSettings.setUseMobileData(userId, isEnabled);
    }

    @Override
    public boolean useMobileData(long userId) {
        return autoUploadSettings.useMobileData(userId);
    }

    @Override
    public void setUploadMode(long userId, @AutoUploadSettings.UPLOAD_MODE int uploadMode) {
        // The annotation lets lint flag callers that pass anything other than 1 or 2; the value
        // itself is stored without a check.
        autoUploadSettings.setUploadMode(userId, uploadMode);
    }

    @Override
    public int getUploadMode(long userId) {
        return autoUploadSettings.getUploadMode(userId);
    }

    @Override
    public void setUploadFileType(long userId, @AutoUploadSettings.FILE_TYPE int fileType) {
        autoUploadSettings.setUploadFileType(userId, fileType);
    }

    @Override
    public int getUploadFileType(long userId) {
        return autoUploadSettings.getUploadFileType(userId);
    }

    /**
     * Rating calls go to the RatingPrefs store; every other method in this class goes to the
     * auto-upload store.
     */
    @Override
    public void setUserRating(long userId, int rating) {
        ratingSettings.setUserRating(userId, rating);
    }

    @Override
    public int getUserRating(long userId) {
        return ratingSettings.getUserRating(userId);
    }

    @Override
    public void setActivateRateTheAppTimestamp(long userId, long time) {
        ratingSettings.setActivateRateTheAppTimestamp(userId, time);
    }

    @Override
    public long getActivateRateTheAppTimestamp(long userId) {
        return ratingSettings.getActivateRateTheAppTimestamp(userId);
    }

    @Override
    public boolean isSplashShown(long userId) {
        return autoUploadSettings.isSplashShown(userId);
    }

    @Override
    public void setSplashShown(long userId, boolean isShown) {
        autoUploadSettings.setSplashShown(userId, isShown);
    }

    /**
     * Kept under "upload_mode_timestamp" plus the id, a key distinct from the mode's "upload_mode"
     * plus the id despite the shared prefix.
     */
    @Override
    public long getUploadTimestamp(long userId) {
        return autoUploadSettings.getUploadTimestamp(userId);
    }

    @Override
    public void setUploadTimestamp(long userId, long timestamp) {
        autoUploadSettings.setUploadTimestamp(userId,timestamp);
    }
}
