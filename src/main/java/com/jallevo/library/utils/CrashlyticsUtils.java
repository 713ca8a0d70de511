/*
 * Wraps Crashlytics reporting: init starts the Fabric kit, enabled or disabled by a boolean
 * resource, tags reports with a fixed custom key, and logs each foreground or background change
 * from the state stream. The logging methods do nothing until init has set isInitialized. The
 * breadcrumb methods all go through addStep, which numbers each message with a static counter
 * before logging it.
 */
package com.jallevo.library.utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.jallevo.library.ApplicationState;
import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.R;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsUtils {

    private static final String TAG = CrashlyticsUtils.class.getSimpleName();
    /**
     * Constant true, so both addBreadCrumb methods always record a step; addScreenBreadCrumb does
     * not check it.
     */
    private static final boolean enableExtraFeatures = true;

    private static boolean isInitialized = false;
    /**
     * Counts every addStep call, including ones made before init whose log is dropped, so the
     * numbering in a report can start above 1.
     */
    private static long step = 0;

    public synchronized static void init(Context context, ApplicationStateProvider stateProvider){
        // Set even when the resource disables Crashlytics, so later calls still reach the kit,
        // which is then built disabled.
        isInitialized = true;
        boolean enableCrashlytics = context.getResources().getBoolean(R.bool.config_enable_crashlytics);
        Fabric.with(context.getApplicationContext(), new Crashlytics.Builder()
                .disabled(!enableCrashlytics)
                .build());

        setCustomKey("git SHA", "ee27cce");

        stateProvider.getStateStream().forEach(state ->{
            // Any state other than IN_FOREGROUND is logged as entering the background.
            String msg = state == ApplicationState.IN_FOREGROUND ? "App entered foreground" : "App entered background";
            log(msg);
        });
    }

    public static void setCustomKey(String key, String value){
        if(isInitialized) Crashlytics.setString(key, value);
    }

    public static void logException(Throwable throwable) {
        if(isInitialized) {
            // Priority 4 is android.util.Log.INFO; the message is logged before the throwable is
            // recorded.
            Crashlytics.log(
                    4,
                    TAG,
                    "Logging throwable " + throwable);
            Crashlytics.logException(throwable);
        }
    }

    public static void log(String log){
        if (isInitialized) {
            // Any Throwable from the logger is printed and swallowed, so a logging call never
            // breaks its caller.
            try {
                Crashlytics.log(log);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static void addStep(String message){
        step++;
        log("Step " + Long.toString(step) + ": " + message);
    }

    public static void addBreadCrumb(String category, String action, String label) {
        if(enableExtraFeatures){
            addStep(category + " " + action + " " + label);
        }
    }

    public static void addBreadCrumbWithValue(String category, String action, String label, long value) {
        if(enableExtraFeatures){
            addStep(category + " " + action + " " + label + " " + value);
        }
    }

    public static void addScreenBreadCrumb(String screenName){
        addStep("Screen " + screenName);
    }

    public static void userSessionStarted(long userId, String email) {
        setCustomKey("user", email);
        // These setters are not behind the isInitialized check, so this should be called after
        // init.
        Crashlytics.setUserEmail(email);
        Crashlytics.setUserName(email);
        Crashlytics.setUserIdentifier(String.valueOf(userId));
        addStep("User session started: " + email);
    }
}
