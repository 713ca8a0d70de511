package com.jallevo.networking.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface Call<T> extends Cloneable {

    /**
     * Execute call synchronously.
     * @return T Adapted response object
     * @throws IOException
     */
    T execute() throws IOException;

    /**
     * Enqueue net api for background call with completion callback.
     */
    void enqueue(Callback<T> callback);


    /**
     * Blocks the calling thread until the enqueued call completes. An interrupt ends the wait with
     * InterruptedException.
     */
    T enqueueAndWait() throws IOException, InterruptedException;

    /**
     * Like enqueueAndWait(), but gives up with TimeoutException once the given time has passed.
     */
    T enqueueAndWait(long timeout, TimeUnit unit) throws IOException, InterruptedException, TimeoutException;



    /**
     * Cancel call
     */
    void cancel();

    boolean isExecuted();

    boolean isCancelled();

    /**
     * Method to clone call instances.
     */
    Call<T> clone();

}
