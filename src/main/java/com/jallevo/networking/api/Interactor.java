package com.jallevo.networking.api;

import java.io.Closeable;
import java.io.IOException;

/**
 * Sends the requests of a {@link MultiCall} and hands back their adapted responses in order.
 */
public interface Interactor<T> extends Closeable {

    int submitRequests(int count) throws IOException;

    boolean hasMoreRequests();

    boolean hasNextResponse();

    T nextResponse() throws IOException;

    @Override
    void close();
}
