// Stand-in for com.crashlytics.android.Crashlytics (crash reporting service, not rebuilt): records
// nothing outside the process. Once started through Fabric.with and not disabled, logs, keys, the
// user and caught exceptions go to the process log (logcat).
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static volatile boolean started;

    private final boolean disabled;

    private Crashlytics(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    protected void onStart(Context context) {
        started = !disabled;
    }

    public static void setString(String key, String value) {
        record("key " + key + " = " + value);
    }

    /**
     * The real Crashlytics.log(String) adds the message only to the crash report and does not
     * write it to logcat; this stub writes it to logcat at debug level once started.
     */
    public static void log(String message) {
        record(message);
    }

    public static void log(int priority, String tag, String message) {
        if (started) {
            Log.println(priority, tag, message);
        }
    }

    public static void logException(Throwable throwable) {
        if (started) {
            Log.w(TAG, "non-fatal", throwable);
        }
    }

    public static void setUserEmail(String email) {
        record("user email " + email);
    }

    public static void setUserName(String name) {
        record("user name " + name);
    }

    public static void setUserIdentifier(String identifier) {
        record("user id " + identifier);
    }

    private static void record(String message) {
        if (started) {
            Log.d(TAG, message);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }
}
