/*
 * Tracks whether the app is in the foreground or background from activity lifecycle callbacks.
 * onActivityStarted and onActivityStopped keep a count of started activities; when it falls to
 * zero, a task posted one second later marks the app as background and notifies background
 * listeners. Any resume first cancels that pending task, and if the app is marked background it
 * switches to foreground and notifies foreground listeners. The state starts as background, so the
 * first resume raises a foreground event.
 */
package com.jallevo.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.jallevo.library.utils.SLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper class that is used for detecting when application enters foreground and background mode
 */
public class ApplicationIdleWatcher implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ApplicationIdleWatcher.class.getSimpleName();

    /**
     * Started minus stopped activities; zero means none is currently started.
     */
    private int activityCount = 0;
    /**
     * Volatile so other threads calling isInBackground see the latest value.
     */
    private volatile boolean isInBackground = true;

    /**
     * Bound to the Looper of the thread that constructs this object, so the delayed task and the
     * background listener calls run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * One shared instance, so removeCallbacks in onActivityResumed cancels exactly the task posted
     * in onActivityStopped.
     */
    private Runnable backgroundRunnable = new Runnable() {

        @Override
        public void run() {
            enterBackground();
        }
    };

    /**
     * Hash sets: registering the same listener twice keeps one entry, and notification order is
     * unspecified.
     */
    private Set<OnForegroundListener> onForegroundListeners = new HashSet<OnForegroundListener>();
    private Set<OnBackgroundListener> onBackgroundListeners = new HashSet<OnBackgroundListener>();

    public interface OnForegroundListener {
        void onForeground();
    }

    public interface OnBackgroundListener {
        void onBackground();
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SLog.e(TAG, "onActivityCreated " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SLog.i(TAG, "onActivityStarted " + activity);
        ++activityCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SLog.d(TAG, "onActivityResumed " + activityCount + " " + activity);

        // For example, on rotation the count goes from 1 to 0 and a task is posted, then the new
        // instance starts and resumes within the second; cancelling here means neither a
        // background nor a foreground event fires.
        handler.removeCallbacks(backgroundRunnable);

        if (isInBackground) {
            enterForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SLog.d(TAG, "onActivityPaused " + activityCount + " " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --activityCount;
        SLog.i(TAG, "onActivityStopped " + activityCount + " " + activity);
        if (activityCount == 0) {
            // The 1000 ms grace period must pass with no resume before the app counts as
            // background.
            handler.postDelayed(backgroundRunnable, 1000);
        }
    }

    private void enterBackground() {
        SLog.i(TAG, "Went to background");
        isInBackground = true;
        notifyListenersOnBackground();
    }

    private void enterForeground() {
        SLog.d(TAG, "Went to foreground");
        isInBackground = false;
        notifyListenersOnForeground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        SLog.w(TAG, "onActivitySaveInstanceState " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SLog.e(TAG, "onActivityDestroyed " + activity);
    }

    /**
     * Add a new callback that will be notified when the app goes into foreground.
     * @param listener
     */
    public void registerOnForegroundListener(OnForegroundListener listener) {
        onForegroundListeners.add(listener);
    }

    /**
     * Remove a callback from foreground notifications
     * @param listener
     */
    public void unregisterOnForegroundListener(OnForegroundListener listener) {
        onForegroundListeners.remove(listener);
    }

    /**
     * Add a callback that will be notified when the app goes into background
     * @param listener
     */
    public void registerOnBackgroundListener(OnBackgroundListener listener) {
        onBackgroundListeners.add(listener);
    }

    /**
     * Remove a callback from background notifications
     * @param listener
     */
    public void unregisterOnBackgroundListener(OnBackgroundListener listener) {
        onBackgroundListeners.remove(listener);
    }

    private void notifyListenersOnForeground() {
        // Listeners must not register or unregister from inside this callback, since the set is
        // being iterated.
        for (OnForegroundListener l: onForegroundListeners) {
            l.onForeground();
        }
    }

    private void notifyListenersOnBackground() {
        for (OnBackgroundListener l: onBackgroundListeners) {
            l.onBackground();
        }
    }

}
