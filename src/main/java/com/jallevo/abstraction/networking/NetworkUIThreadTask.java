/*
 * Base for work whose result must reach an Activity's UI thread. The subclass does the work in
 * run, then calls success or fail. These post onTaskSuccessful or onTaskFailed, with the same
 * data, to the held Activity's UI thread.
 */
package com.jallevo.abstraction.networking;

import android.app.Activity;

import com.jallevo.utils.ParametrisedRunnable;

public abstract class NetworkUIThreadTask implements Runnable {

    protected Activity act;
    public NetworkUIThreadTask(Activity act) {
        this.act = act;
    }

    public abstract void onTaskSuccessful(Object data);
    public abstract void onTaskFailed(Object data);

    public void success(final Object data) {
        // runOnUiThread runs the callback at once when already on the UI thread, and otherwise
        // posts it to that thread's queue.
        act.runOnUiThread(new ParametrisedRunnable(data){
            @Override
            public void run() {
                onTaskSuccessful(data);
            }});
    }

    public void fail(final Object data) {
        act.runOnUiThread(new ParametrisedRunnable(data){
            @Override
            public void run() {
                onTaskFailed(data);
            }
        });
    }

}
