/*
 * Contract for a subscription that is started, polled for each next SubscribeResponse, and
 * stopped.
 */
package com.jallevo.library.networking.subscribe;

import com.jallevo.library.networking.api.ApiException;

import java.io.IOException;

public interface Subscription {

    public void start() throws IOException;
    public void stop();

    public SubscribeResponse getNextResponse() throws ApiException, IOException;
}
