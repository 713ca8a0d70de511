/*
 * Holds idle connections in a deque ordered newest first. recycle marks a connection idle and
 * pushes it to the front, and get removes the first matching connection for an endpoint. Both run
 * cleanup, which closes connections held past the keep-alive time and trims the tail down to the
 * idle limit. Every method works under the pool's lock, and a connection handed out by get is no
 * longer in the pool.
 */
package com.jallevo.networking.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Keeps idle connections for reuse: at most maxIdleConnections, each for at most the keep-alive
 * time.
 */
public class ConnectionPool {

    private final int maxIdleConnections;
    private final long keepAliveDurationNanos;
    private final Deque<RealConnection> connections = new ArrayDeque<>();

    public ConnectionPool() {
        // Defaults are at most 5 idle connections, each kept for up to 5 minutes.
        this(5, 5, TimeUnit.MINUTES);
    }

    public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        // Zero is allowed; it means cleanup closes a recycled connection at once.
        if (maxIdleConnections < 0) {
            throw new IllegalArgumentException("maxIdleConnections < 0: " + maxIdleConnections);
        }
        if (keepAliveDuration <= 0) {
            throw new IllegalArgumentException("keepAliveDuration <= 0: " + keepAliveDuration);
        }
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveDurationNanos = timeUnit.toNanos(keepAliveDuration);
    }

    public synchronized int idleConnectionCount() {
        return connections.size();
    }

    /**
     * Closes every idle connection.
     */
    public void evictAll() {
        synchronized (this) {
            for (RealConnection connection : connections) {
                connection.close();
            }
            connections.clear();
        }
    }

    /**
     * An idle connection to the endpoint, or null when there is none.
     */
    synchronized RealConnection get(Endpoint endpoint) {
        // Expired connections are dropped first, so none of them can be handed out.
        cleanup(System.nanoTime());
        for (Iterator<RealConnection> iterator = connections.iterator(); iterator.hasNext(); ) {
            RealConnection connection = iterator.next();
            if (connection.endpoint().equals(endpoint)) {
                // A matching connection leaves the pool either way. An unhealthy one is closed,
                // and the search goes on.
                iterator.remove();
                if (connection.isHealthy()) {
                    return connection;
                }
                connection.close();
            }
        }
        return null;
    }

    synchronized void recycle(RealConnection connection) {
        long now = System.nanoTime();
        connection.markIdle(now);
        connections.addFirst(connection);
        cleanup(now);
    }

    private void cleanup(long nowNanos) {
        for (Iterator<RealConnection> iterator = connections.iterator(); iterator.hasNext(); ) {
            RealConnection connection = iterator.next();
            // Example: with a 5 minute keep-alive, a connection idle for 6 minutes gives 6 >= 5,
            // so it is closed.
            if (nowNanos - connection.idleSince() >= keepAliveDurationNanos) {
                iterator.remove();
                connection.close();
            }
        }
        while (connections.size() > maxIdleConnections) {
            // The tail holds the connections recycled longest ago, so those are closed first.
            connections.removeLast().close();
        }
    }
}
