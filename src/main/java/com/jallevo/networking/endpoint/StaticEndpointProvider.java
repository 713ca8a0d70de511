/*
 * EndpointProvider that hands out the Endpoint built once in the constructor from the injected
 * @BinaryApiHost host on port 443. endpointConnectionError does nothing with the reported error.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.library.graph.qualifier.BinaryApiHost;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.client.Endpoint;

import java.io.IOException;

public class StaticEndpointProvider implements EndpointProvider {

    Endpoint endpoint;

    public StaticEndpointProvider(@BinaryApiHost String binapiHost) {
        endpoint = new Endpoint(binapiHost, 443);
    }

    @Override
    public Endpoint endpoint() {
        return endpoint;
    }

    @Override
    public void endpointConnectionError(Endpoint endpoint, IOException error) {

    }
}
