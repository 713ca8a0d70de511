/*
 * Holds the best endpoint and switches back to the default endpoint for 900000 ms after a proxy
 * penalty is set. Every public method is synchronized on the instance, so the endpoint and the
 * penalty time are read and written together. The private isInPenalty is called only from inside
 * those methods. Any non-empty endpoint that differs from the default counts as a proxy.
 */
package com.jallevo.library.networking.proxy;

import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.graph.qualifier.BinaryApiHost;
import com.jallevo.library.utils.Clock;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * EndpointProvider implementation.
 */
@Singleton
public class EndpointProviderImpl implements EndpointProvider {
    private String currentBestEndpoint;
    /**
     * A value of -1 means no penalty has been set yet.
     */
    private long penaltyTimestamp;
    private final String defaultEndpoint;
    private Clock clock;
    private CryptoManager cryptoManager;

    @Inject
    public EndpointProviderImpl(@BinaryApiHost String defaultEndpoint, Clock clock, CryptoManager cryptoManager) {
        this.penaltyTimestamp = -1;
        this.defaultEndpoint = defaultEndpoint;
        this.clock = clock;
        this.cryptoManager = cryptoManager;
        // Starting with the default also hands it to the native crypto layer.
        setCurrentBestEndpoint(defaultEndpoint);
    }

    @Override
    public synchronized String getCurrentBestEndpoint() {
        // Example: a penalty set at time 1000 makes this return the default up to and including
        // time 901000, and the stored best endpoint again after that.
        return isInPenalty() ? getDefaultEndpoint() : currentBestEndpoint;
    }

    @Override
    public synchronized boolean isCurrentEndpointProxy() {
        return isEndpointProxy(getCurrentBestEndpoint());
    }

    @Override
    public synchronized boolean isEndpointProxy(String endpoint) {
        // A null or empty endpoint is never treated as a proxy.
        return (endpoint != null) && !endpoint.isEmpty() && !getDefaultEndpoint().equals(endpoint);
    }

    @Override
    public synchronized void setCurrentBestEndpoint(String bestEndpointServer) {
        this.currentBestEndpoint = bestEndpointServer;
        cryptoManager.getCrypto().setNativeBestEndpoint(bestEndpointServer);
    }

    @Override
    public synchronized String getDefaultEndpoint() {
        return defaultEndpoint;
    }

    @Override
    public synchronized void setProxyPenalty() {
        if (!isInPenalty()) { // an active penalty keeps its original start time
            penaltyTimestamp = clock.currentTimeMillis();
        }
    }

    private boolean isInPenalty() {
        return (penaltyTimestamp != -1)
                && (clock.currentTimeMillis() <= penaltyTimestamp + PENALTY_IN_MILLISECONDS);
    }
}
