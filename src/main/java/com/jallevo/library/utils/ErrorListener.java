/*
 * Bridges error events from an EventDriver to a handler tied to an activity. register stores the
 * activity weakly and subscribes through registerSticky. Each event that arrives while that
 * activity is still reachable is consumed on the driver and passed to handleParseError with its
 * code and runOnUi. The optional extra listener gets every event, whether or not an activity is
 * present, and unregister does nothing when not registered.
 */
package com.jallevo.library.utils;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.jallevo.library.clients.ErrorEvent;
import com.jallevo.library.clients.EventDriver;

import java.lang.ref.WeakReference;

public abstract class ErrorListener implements ErrorEvent.Listener {

    /**
     * Weak, so this listener does not keep the activity alive; getActivity returns null once the
     * activity is collected or after unregister.
     */
    private WeakReference<Activity> activityRef;

    private EventDriver eventDriver;

    private ErrorEvent.Listener listener;

    protected ErrorListener(EventDriver eventDriver) {
        this.eventDriver = eventDriver;
    }

    @Nullable
    protected Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    protected EventDriver getEventDriver(){
        return eventDriver;
    }

    @Override
    public void onEvent(ErrorEvent event) {
        if (getActivity() != null) {
            eventDriver.consumeEvent(event);
            handleParseError(event.getErrorCode(), event.getRunOnUi());
        }
        if(listener != null){
            listener.onEvent(event);
        }
    }

    public void setAdditionalListener(ErrorEvent.Listener listener) {
        this.listener = listener;
    }

    public void register(Activity activity) {
        activityRef = new WeakReference<>(activity);
        eventDriver.registerSticky(this, 0);
    }

    public void unregister() {
        if (activityRef != null) {
            eventDriver.unregister(this);
            activityRef.clear();
            activityRef = null;
        }
    }

    protected abstract void handleParseError(int errorCode, Runnable runOnUi);

}
