package com.jallevo.networking.api;

import java.util.List;

/**
 * Receives the outcome of an enqueued {@link MultiCall}: each response as it arrives (key is the
 * index of its request), then all of them, or the failure with those received before it.
 */
public interface MultiCallback<T, R> {

    void onFailure(MultiCall<T, R> call, Throwable e, List<R> completedResponses);

    void onResponse(MultiCall<T, R> call, int key, R response);

    void onComplete(MultiCall<T, R> call, List<R> results);
}
