/*
 * Base for background tasks that report a result through a ResultHandler. A subclass does its work
 * in run and calls success or fail. These wrap the data in a Message with what set to 0 or -1 and
 * post it to the handler, whose handleMessage then runs on the main looper. The lifecycle
 * overrides are empty, so pausing, resuming, cancelling or restarting does nothing unless a
 * subclass overrides them. With a null handler, results are dropped without notice.
 */
package com.jallevo.library.networking;

import android.os.Message;

import com.jallevo.library.networking.task.ControlledRunnable;
import com.jallevo.library.utils.SLog;

public abstract class ResponseHandlerTask<S, F> extends ControlledRunnable {

    public static final String TAG = "ResponseHandlerTask";

    protected ResultHandler<S, F> handler;

    public ResponseHandlerTask(ResultHandler<S, F> handler) {
        this.handler = handler;
    }

    @Override
    public void run() {

    }

    @Override
    public void pauseTask() {

    }

    @Override
    public void resumeTask() {

    }

    @Override
    public void cancelTask() {

    }

    @Override
    public void restartTask() {

    }

    public void success(S successData) {

        SLog.d(TAG, String.format("success(data: %s) - handler: %s", successData, handler));

        if (handler != null) {

            // what = 0 marks a successful result
            Message msg = handler.obtainMessage(0, successData);

            SLog.d(TAG, String.format("success(data: %s) - Will send a message: %s", successData, msg));
            // sendMessage returns false when the handler's looper is exiting; that result is only
            // logged, and the data is not delivered.
            final boolean trySend = handler.sendMessage(msg);
            SLog.d(TAG, String.format("Result for handler.sendMessage(msg) : %s)", trySend));

        }
    }

    public void fail(F failData) {

        if(handler != null) {

            SLog.d(TAG, String.format("fail(data: %s) - handler: %s", failData, handler));

            // what = -1 marks a failed result
            Message msg = handler.obtainMessage(-1, failData);
            handler.sendMessage(msg);
        }
    }
}
