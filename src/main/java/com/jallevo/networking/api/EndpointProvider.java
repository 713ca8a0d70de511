package com.jallevo.networking.api;

import com.jallevo.networking.client.Endpoint;

import java.io.IOException;

/**
 * Names the endpoint requests go to, and hears about connection errors on it.
 */
public interface EndpointProvider {

    /**
     * Always {@link Endpoint#DEFAULT}; errors change nothing.
     */
    EndpointProvider DEFAULT = new EndpointProvider() {
        @Override
        public Endpoint endpoint() {
            return Endpoint.DEFAULT;
        }

        @Override
        public void endpointConnectionError(Endpoint endpoint, IOException error) {
        }
    };

    Endpoint endpoint();

    void endpointConnectionError(Endpoint endpoint, IOException error);
}
