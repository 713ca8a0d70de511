package com.jallevo.networking.api;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * {@link Call} multiplexer. Used for grouping multiple {@link Call}s for asynchronous execution and result retrieval.
 *
 * @param <T> The type of the origin {@link Call} objects.
 * @param <R> The type of the adapted responses.
 */
public interface MultiCall<T,R> extends Cloneable {

    /**
     * The origin objects this multiplexer groups.
     */
    List<T> requests();

    /**
     * Runs all grouped requests synchronously and returns their adapted responses.
     */
    List<R> execute() throws IOException;

    /**
     * Waits at most the given time for every result, otherwise throws TimeoutException.
     */
    List<R> enqueueAndWait(long timeout, TimeUnit timeUnit) throws IOException, InterruptedException, TimeoutException;

    /**
     * Blocks until all results are in; an interrupt throws InterruptedException.
     */
    List<R> enqueueAndWait() throws IOException, InterruptedException;

    void enqueue(MultiCallback<T,R> callback);

    Interactor<R> start();

    /**
     * Cancel call
     */
    void cancel();

    boolean isExecuted();

    boolean isCancelled();

    MultiCall<T,R> clone();

}
