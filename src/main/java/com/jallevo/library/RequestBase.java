/*
 * Gives every request an async mode: doAsync runs doSync on the executor and passes the success
 * value to onSuccess, or else the failure value to onFailure, on the executor's thread.
 */
package com.jallevo.library;

import com.jallevo.library.networking.ResultCallback;

import java.util.concurrent.Executor;

public abstract class RequestBase<S, F> implements Request<S, F>{

    @Override
    public void doAsync(ResultCallback<S,F> callback, Executor executor){
        executor.execute(() -> {
            Result<S,F> result = doSync();
            if (result.isSuccessfull())
                callback.onSuccess(result.getSuccessResult());
            else
                callback.onFailure(result.getFailureResult());
        });
    }
}
