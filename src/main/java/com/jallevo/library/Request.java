/*
 * Work run directly for a Result, or on an executor with a callback.
 */
package com.jallevo.library;

import com.jallevo.library.networking.ResultCallback;

import java.util.concurrent.Executor;

public interface Request<S, F> {

    Result<S, F> doSync();
    void doAsync(ResultCallback<S,F> callback, Executor executor);
}
