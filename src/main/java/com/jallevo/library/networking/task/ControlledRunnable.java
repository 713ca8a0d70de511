/*
 * Base for runnables that accept pause, resume, cancel and restart requests. It keeps a public
 * finished flag and posts work to the main thread. The Handler on the main Looper is static, so
 * every subclass instance shares it.
 */
package com.jallevo.library.networking.task;

import android.os.Handler;
import android.os.Looper;

public abstract class ControlledRunnable implements Runnable, TaskControllerInterface {
    private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public boolean hasFinished = false;

    protected void postToMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    public boolean hasFinished() {
        return hasFinished;
    }

    public void setFinished(boolean finished) {
        hasFinished = finished;
    }
}
