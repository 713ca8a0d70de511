package com.jallevo.library.networking;

/**
 * Holds cached API connections that can be released on demand.
 */
public interface ConnectionCache {

    /**
     * Close and free all cached connections.
     */
    void freeCachedConnections();
}
