package com.jallevo.networking.client;

import java.io.Closeable;
import java.io.IOException;

/**
 * Sends the requests of a {@link MultiCall} and hands back their responses in request order.
 * Each response must be closed before the next one is read.
 */
public interface Interactor extends Closeable {

    /**
     * Sends up to count of the requests not sent yet; returns how many were sent.
     */
    int submitRequests(int count) throws IOException;

    boolean hasMoreRequests();

    /**
     * Whether a sent request still has its response to read.
     */
    boolean hasNextResponse();

    Response nextResponse() throws IOException;

    @Override
    void close();
}
