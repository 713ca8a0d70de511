package com.jallevo.library.networking.proxy;

/**
 * Provides the current best endpoint. Sets penalty to a endpoint if something incorrect is
 * reported.
 */
public interface EndpointProvider {

    /**
     * How long the default endpoint is used instead of the best endpoint after a proxy penalty
     * has been set.
     */
    int PENALTY_IN_MILLISECONDS = 900000;

    /**
     * Returns the current best endpoint.
     * @return The best endpoint.
     */
    String getCurrentBestEndpoint();

    /**
     * Whether the current endpoint is a proxy server.
     * @return If the server is proxy.
     */
    boolean isCurrentEndpointProxy();

    /**
     * Whether the provided server is a proxy server.
     * @param endpoint The endpoint to be checked.
     * @return True if the endpoint is a proxy.
     */
    boolean isEndpointProxy(String endpoint);

    /**
     * Sets the new best endpoint.
     * @param bestEndpointServer The new best endpoint.
     */
    void setCurrentBestEndpoint(String bestEndpointServer);

    /**
     * Returns the default endpoint.
     * @return The default endpoint.
     */
    String getDefaultEndpoint();

    /**
     * Sets penalty to the current best endpoint.
     */
    void setProxyPenalty();
}
