/*
 * Per-user storage contract for the app rating and the time the rate prompt becomes active.
 */
package com.jallevo.library.settings;

interface RatingSettings {

    void setUserRating(long userId, int rating);

    int getUserRating(long userId);

    void setActivateRateTheAppTimestamp(long userId, long timestamp);

    long getActivateRateTheAppTimestamp(long userId);
}
