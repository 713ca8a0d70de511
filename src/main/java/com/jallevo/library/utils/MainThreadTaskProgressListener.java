/*
 * Passes TaskProgressListener callbacks from any thread to a wrapped listener on the main thread.
 * Each callback becomes a Message with its own what code, posted to a Handler on the main looper,
 * and handleMessage turns it back into the matching call. The wrapped listener therefore receives
 * the calls in the order they were posted.
 */
package com.jallevo.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.jallevo.library.networking.task.TaskProgressListener;

public final class MainThreadTaskProgressListener implements TaskProgressListener{
    private static final int MSG_ON_PROGRESS = 0;
    private static final int MSG_ON_FINISHED = 1;
    private static final int MSG_ON_CANCELLED = 2;
    private static final int MSG_ON_RESTART = 3;

    private static final int MSG_ON_FAILED = -1;
    /**
     * Field initialisers run before the constructor body, so the handler built below gets this
     * callback and never null.
     */
    private final Handler.Callback messageCallback = this::handleMessage;

    private TaskProgressListener listener;
    private final Handler mainThreadHandler;

    public MainThreadTaskProgressListener(@NonNull TaskProgressListener listener){
        this.listener = listener;
        this.mainThreadHandler = new Handler(Looper.getMainLooper(), messageCallback);
    }

    @Override
    public void onProgress(int type, long current) {
        // The type fits in arg1, but the long progress value does not fit an int arg, so it is
        // boxed into obj.
        mainThreadHandler.obtainMessage(MSG_ON_PROGRESS, type, 0, current)
                .sendToTarget();
    }

    @Override
    public void onFinish(String fileLocation) {
        mainThreadHandler.obtainMessage(MSG_ON_FINISHED, fileLocation)
                .sendToTarget();
    }

    @Override
    public void onFailed(int error) {
        // The error code travels in arg1; obj stays null.
        mainThreadHandler.obtainMessage(MSG_ON_FAILED, error, 0)
                .sendToTarget();
    }

    @Override
    public void onRestart() {
        mainThreadHandler.obtainMessage(MSG_ON_RESTART)
                .sendToTarget();
    }

    @Override
    public void onCancelled() {
        mainThreadHandler.obtainMessage(MSG_ON_CANCELLED)
                .sendToTarget();
    }

    /**
     * A what code not in the switch is dropped, and returning true marks every message as handled,
     * so the Handler does nothing further with it.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ON_FINISHED: {
                listener.onFinish((String) msg.obj);
            }
            break;
            case MSG_ON_PROGRESS: {
                // Unboxes the Long that onProgress put into obj.
                listener.onProgress(msg.arg1, (Long) msg.obj);
            }
            break;
            case MSG_ON_FAILED: {
                listener.onFailed(msg.arg1);
            }
            break;
            case MSG_ON_CANCELLED: {
                listener.onCancelled();
            }
            break;
            case MSG_ON_RESTART: {
                listener.onRestart();
            }
            break;
        }
        return true;
    }
}
