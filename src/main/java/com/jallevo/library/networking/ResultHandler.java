/*
 * Delivers task results on the main thread. Each message is split on its what field: 0 calls
 * onSuccess and any other value calls onFailure, with message.obj cast to the expected type.
 * ResponseHandlerTask posts these messages.
 */
package com.jallevo.library.networking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResultHandler<S, F> extends Handler implements ResultCallback<S, F> {

    public static final String TAG = ResultHandler.class.getSimpleName();

    public ResultHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {

        // what = 0 is a success, anything else a failure
        if (message.what != 0) {

            onFailure((F) message.obj);

        } else {

            onSuccess((S) message.obj);

        }
    }
}
