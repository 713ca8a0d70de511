// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker (tracking service,
// not rebuilt): a hit is only written to the log, with the screen name last set.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d(GoogleAnalytics.TAG, trackingId + " screen " + screenName + " hit " + hit);
    }
}
