/*
 * Wraps one socket to an endpoint with an Okio buffered source and sink over it, and exposes read
 * and write timeouts that are stored in different places: the read timeout on the socket itself
 * and the write timeout on the sink's Okio timeout. isHealthy lets a caller check, before reuse,
 * that the socket is open both ways and holds no unread bytes. markIdle and idleSince keep a
 * nanosecond timestamp that the caller supplies.
 */
package com.jallevo.networking.client;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * A socket to an endpoint, with buffered streams over it.
 */
class RealConnection implements Connection {

    private final Endpoint endpoint;
    private final Socket socket;
    private final BufferedSource source;
    private final BufferedSink sink;
    /**
     * Stays 0 until markIdle is first called; nothing in this class reads a clock.
     */
    private long idleSince;

    RealConnection(Endpoint endpoint, Socket socket) throws IOException {
        this.endpoint = endpoint;
        this.socket = socket;
        // Source and sink both sit on the same socket, and bytes the source has buffered but not
        // yet handed out still count as unread in isHealthy.
        this.source = Okio.buffer(Okio.source(socket));
        this.sink = Okio.buffer(Okio.sink(socket));
    }

    @Override
    public Endpoint endpoint() {
        return endpoint;
    }

    @Override
    public BufferedSource source() {
        return source;
    }

    @Override
    public BufferedSink sink() {
        return sink;
    }

    @Override
    public int readTimeout() {
        try {
            return socket.getSoTimeout();
        } catch (SocketException e) {
            // A socket timeout of 0 means no timeout, so a failed query reports the same as an
            // unlimited one.
            return 0;
        }
    }

    @Override
    public void readTimeout(long duration, TimeUnit unit) throws SocketException {
        // The socket takes whole milliseconds, so finer units are truncated: 1500 microseconds
        // becomes 1 ms, and 999 microseconds becomes 0, which means no timeout.
        socket.setSoTimeout((int) unit.toMillis(duration));
    }

    @Override
    public int writeTimeout() {
        // The Okio timeout is kept in nanoseconds; for example, 2_500_000_000 ns is reported as
        // 2500 ms.
        return (int) TimeUnit.NANOSECONDS.toMillis(sink.timeout().timeoutNanos());
    }

    @Override
    public void writeTimeout(long duration, TimeUnit unit) {
        sink.timeout().timeout(duration, unit);
    }

    /**
     * Whether the socket still looks usable: open, and with no unread bytes left in it.
     */
    boolean isHealthy() {
        if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {
            return false;
        }
        try {
            // Both places are checked because bytes Okio has already pulled into the source's
            // buffer no longer show in available(); available() only reports and does not block.
            return source.buffer().size() == 0 && socket.getInputStream().available() == 0;
        } catch (IOException e) {
            return false;
        }
    }

    void markIdle(long nowNanos) {
        idleSince = nowNanos;
    }

    long idleSince() {
        return idleSince;
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // Nothing more can be done with a socket that fails to close.
        }
    }

    @Override
    public String toString() {
        return "Connection to " + endpoint;
    }
}
