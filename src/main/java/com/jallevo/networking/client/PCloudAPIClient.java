/*
 * Turns requests into connection exchanges. newCall gives a single call or a multi call. Each of
 * these takes an idle pooled connection for the request's endpoint, or opens one through connect.
 * It then writes the request through the protocol writer and every interceptor, and reads the
 * start of the response. A connection goes back to the pool only when its responses were read to
 * the end. Both paths retry once on a new connection when a pooled one fails before any response.
 * Calls and interactors guard their state with their own locks, so cancel can close a connection
 * from another thread.
 */
package com.jallevo.networking.client;

import com.jallevo.networking.protocol.BytesWriter;
import com.jallevo.networking.protocol.ProtocolWriter;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends requests to the binary API and reads their responses (format in the protocol package).
 * Connections are opened over TLS to the request's endpoint, or to the one that
 * {@link EndpointOverride} names, and are pooled between calls.
 */
public class PCloudAPIClient {

    /**
     * 30 seconds, the default for connect, read and write alike.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30 * 1000;

    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final int writeTimeoutMs;
    private final SocketFactory socketFactory;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;
    private final ConnectionPool connectionPool;
    private final ExecutorService callExecutor;
    private final List<RequestInterceptor> interceptors;

    private PCloudAPIClient(Builder builder) {
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.readTimeoutMs = builder.readTimeoutMs;
        this.writeTimeoutMs = builder.writeTimeoutMs;
        // A builder value left null takes its default here, so each client gets its own pool and
        // executor unless one is given.
        this.socketFactory = builder.socketFactory != null ? builder.socketFactory : SocketFactory.getDefault();
        this.sslSocketFactory = builder.sslSocketFactory != null ?
                builder.sslSocketFactory : HttpsURLConnection.getDefaultSSLSocketFactory();
        this.hostnameVerifier = builder.hostnameVerifier;
        this.connectionPool = builder.connectionPool != null ? builder.connectionPool : new ConnectionPool();
        this.callExecutor = builder.callExecutor != null ? builder.callExecutor : Executors.newCachedThreadPool();
        // Copied, so interceptors added to the builder later do not reach this client.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public static Builder newClient() {
        return new Builder();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Call newCall(Request request) {
        return new RealCall(request);
    }

    public MultiCall newCall(Collection<Request> requests) {
        // An empty list is refused because the interactor takes its endpoint from the first
        // request.
        if (requests.isEmpty()) {
            throw new IllegalArgumentException("A multi call needs at least one request.");
        }
        return new RealMultiCall(new ArrayList<>(requests));
    }

    public ExecutorService callExecutor() {
        return callExecutor;
    }

    public ConnectionPool connectionPool() {
        return connectionPool;
    }

    public int readTimeoutMs() {
        return readTimeoutMs;
    }

    public int writeTimeoutMs() {
        return writeTimeoutMs;
    }

    public int connectTimeoutMs() {
        return connectTimeoutMs;
    }

    private static Endpoint endpointOf(Request request) {
        // A request with no endpoint goes to the default one.
        return request.endpoint() != null ? request.endpoint() : Endpoint.DEFAULT;
    }

    private RealConnection connect(Endpoint endpoint) throws IOException {
        // The override is read on every connect, so a change in the setting affects the next new
        // connection; pooled connections stay as they are.
        EndpointOverride override = EndpointOverride.current();
        String host = override != null ? override.host() : endpoint.host();
        int port = override != null ? override.port() : endpoint.port();
        boolean tls = override == null || override.isTls();

        Socket socket = socketFactory.createSocket();
        try {
            socket.connect(new InetSocketAddress(host, port), connectTimeoutMs);
            if (tls) {
                // The autoClose argument true makes closing the TLS socket also close the plain
                // socket under it, so the single close in the catch below releases both.
                SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(socket, host, port, true);
                socket = sslSocket;
                // Without a verifier, the platform TLS stack checks the host name against the
                // certificate during the handshake. With a verifier, the check is the verifier's,
                // made after the handshake.
                if (hostnameVerifier == null) {
                    SSLParameters sslParameters = sslSocket.getSSLParameters();
                    sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                    sslSocket.setSSLParameters(sslParameters);
                }
                sslSocket.startHandshake();
                if (hostnameVerifier != null && !hostnameVerifier.verify(host, sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Hostname " + host + " not verified.");
                }
            }
            // The connection keeps the requested endpoint, not the override host, so the pool
            // finds it again under that same key.
            return new RealConnection(endpoint, socket);
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // The original error is the one that matters.
            }
            throw e;
        }
    }

    private RealConnection pooledOrNewConnection(Endpoint endpoint) throws IOException {
        RealConnection connection = connectionPool.get(endpoint);
        return connection != null ? connection : connect(endpoint);
    }

    private void writeRequest(Connection connection, Request request) throws IOException {
        connection.writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS);
        ProtocolWriter writer = new BytesWriter(connection.sink());
        writer.beginRequest().writeMethodName(request.methodName());
        request.body().writeTo(writer);
        // Interceptors write after the body and before endRequest, in the order they were added,
        // so they can add parameters to every request.
        for (RequestInterceptor interceptor : interceptors) {
            interceptor.intercept(request, writer);
        }
        writer.endRequest();
    }

    private Response readResponse(Connection connection, Request request, ResponseBody.Releaser releaser) throws IOException {
        // Only the start of the response is read here. The body stays on the connection and is
        // read through ResponseBody, whose releaser is told on close whether the connection can be
        // reused.
        connection.readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);
        SelfEndingBytesReader reader = new SelfEndingBytesReader(connection.source());
        reader.beginResponse();
        return new Response(request, new ResponseBody(reader, connection.source(), releaser));
    }

    /**
     * A pooled connection may have been closed by the server while idle. Such a failure, before
     * any byte of the response, is worth one more try on a new connection.
     */
    private static boolean isStaleConnectionError(IOException e) {
        // EOFException and SocketException count as stale; other IO errors, such as a read
        // timeout, are not retried.
        return e instanceof EOFException || e instanceof SocketException;
    }

    private class RealCall implements Call {

        private final Request request;
        /**
         * executed is guarded by the call's lock. cancelled is volatile because cancel sets it
         * from another thread. connection is the one in use, kept so that cancel can close it, and
         * is null when there is none.
         */
        private boolean executed;
        private volatile boolean cancelled;
        private RealConnection connection;

        RealCall(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response execute() throws IOException {
            // The check and the set happen under the lock, so when two threads call execute only
            // one proceeds, and the other gets IllegalStateException.
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed.");
                }
                executed = true;
            }
            Endpoint endpoint = endpointOf(request);
            RealConnection connection = connectionPool.get(endpoint);
            // Only a connection that came from the pool may be retried; a failure on a new
            // connection is thrown.
            boolean pooled = connection != null;
            while (true) {
                if (connection == null) {
                    connection = connect(endpoint);
                }
                // attach throws if cancel came first. So cancel either finds the connection to
                // close, or the call stops here.
                attach(connection);
                final RealConnection used = connection;
                try {
                    writeRequest(used, request);
                    used.sink().flush();
                    // The connection stays attached while the body is read. release runs when the
                    // body is closed; it detaches the connection and then pools or closes it.
                    return readResponse(used, request, reusable -> release(used, reusable));
                } catch (IOException e) {
                    used.close();
                    // A cancel closes the socket, and that shows up here as an IO error. It is
                    // reported as a cancel, with that error as the cause.
                    if (cancelled) {
                        throw new IOException("Cancelled.", e);
                    }
                    // Example: a pooled connection that the server closed while idle throws
                    // EOFException on the flush or the read. pooled is then cleared and a new
                    // connection opened, so the loop runs at most twice.
                    if (pooled && isStaleConnectionError(e)) {
                        pooled = false;
                        connection = null;
                        continue;
                    }
                    throw e;
                }
            }
        }

        private void attach(RealConnection connection) throws IOException {
            synchronized (this) {
                if (cancelled) {
                    connection.close();
                    throw new IOException("Cancelled.");
                }
                this.connection = connection;
            }
        }

        private void release(RealConnection connection, boolean reusable) {
            synchronized (this) {
                this.connection = null;
            }
            // The connection is pooled only when the body was read to its end and the call was not
            // cancelled. Otherwise the stream position is unknown, so the connection is closed.
            if (reusable && !cancelled) {
                connectionPool.recycle(connection);
            } else {
                connection.close();
            }
        }

        @Override
        public void cancel() {
            RealConnection connection;
            // cancelled is set, and the connection taken, under the same lock that attach uses, so
            // a connection attached later sees the cancel. The close itself happens outside the
            // lock.
            synchronized (this) {
                cancelled = true;
                connection = this.connection;
            }
            if (connection != null) {
                connection.close();
            }
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        @Override
        public Call clone() {
            // A clone is a new, unexecuted call for the same request.
            return new RealCall(request);
        }
    }

    private class RealMultiCall implements MultiCall {

        private final List<Request> requests;
        private volatile boolean cancelled;
        private RealInteractor interactor;

        RealMultiCall(List<Request> requests) {
            this.requests = Collections.unmodifiableList(requests);
        }

        @Override
        public List<Request> requests() {
            return requests;
        }

        @Override
        public synchronized Interactor start() {
            // A multi call starts only once; a second start throws.
            if (interactor != null) {
                throw new IllegalStateException("Already started.");
            }
            interactor = new RealInteractor(requests);
            // A call cancelled before start hands back an interactor that is already closed, so
            // its submit and read calls throw.
            if (cancelled) {
                interactor.close();
            }
            return interactor;
        }

        @Override
        public void cancel() {
            RealInteractor interactor;
            synchronized (this) {
                cancelled = true;
                interactor = this.interactor;
            }
            // Closing the interactor ends the exchange; it pools the connection only if every
            // response that was sent was also read.
            if (interactor != null) {
                interactor.close();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        @Override
        public MultiCall clone() {
            return new RealMultiCall(requests);
        }
    }

    private class RealInteractor implements Interactor {

        private final List<Request> requests;
        private final Endpoint endpoint;
        /**
         * The connection is taken on the first submit and kept for the whole exchange. pooled
         * records whether it came from the pool, which allows the one retry.
         */
        private RealConnection connection;
        private boolean pooled;
        /**
         * sent and received count the requests written and the responses read, with received <=
         * sent <= requests.size(). current is the response handed out last.
         */
        private int sent;
        private int received;
        private Response current;
        /**
         * broken means the stream is no longer at a response boundary, after a failure or after a
         * response closed before its end. closed is set once, by close.
         */
        private volatile boolean broken;
        private volatile boolean closed;

        RealInteractor(List<Request> requests) {
            this.requests = requests;
            this.endpoint = endpointOf(requests.get(0));
        }

        @Override
        public synchronized int submitRequests(int count) throws IOException {
            checkOpen();
            // Example: with 3 requests and count Integer.MAX_VALUE, toSend is 3 and sent becomes
            // 3; a later call sends 0.
            int toSend = Math.min(count, requests.size() - sent);
            try {
                // The connection is kept for the whole exchange because the responses come back on
                // it in request order.
                if (connection == null) {
                    connection = connectionPool.get(endpoint);
                    pooled = connection != null;
                    if (connection == null) {
                        connection = connect(endpoint);
                    }
                }
                for (int i = 0; i < toSend; i++) {
                    writeRequest(connection, requests.get(sent + i));
                }
                connection.sink().flush();
            } catch (IOException e) {
                // A failed write leaves the stream in an unknown state, so the connection is
                // closed and the interactor marked broken; sent is not advanced.
                fail();
                throw e;
            }
            sent += toSend;
            return toSend;
        }

        @Override
        public synchronized boolean hasMoreRequests() {
            return sent < requests.size();
        }

        @Override
        public synchronized boolean hasNextResponse() {
            // After close no response is offered, even if some requests were sent and their
            // responses not read.
            return !closed && received < sent;
        }

        @Override
        public synchronized Response nextResponse() throws IOException {
            checkOpen();
            if (received >= sent) {
                throw new IllegalStateException("No sent request is waiting for its response.");
            }
            // Responses share one stream, so the previous one is closed first. Its close reports
            // through onResponseClosed whether it ended at its boundary.
            if (current != null) {
                current.close();
                current = null;
            }
            // If an earlier response was not read to its end, the next one cannot be found on the
            // stream.
            if (broken) {
                throw new IOException("A previous response was not read to its end.");
            }
            Request request = requests.get(received);
            try {
                current = readResponse(connection, request, this::onResponseClosed);
            } catch (IOException e) {
                // The retry applies only to the first response on a pooled connection. At that
                // point nothing has been read back yet, so all sent requests can be written again
                // on a new connection.
                if (!(received == 0 && pooled && isStaleConnectionError(e))) {
                    fail();
                    throw e;
                }
                // Stale pooled connection: send what was sent again on a new one.
                connection.close();
                pooled = false;
                try {
                    connection = connect(endpoint);
                    // Example: 2 requests sent, and the first read throws EOFException. Both
                    // requests are written again, and response 0 is read on the new connection.
                    for (int i = 0; i < sent; i++) {
                        writeRequest(connection, requests.get(i));
                    }
                    connection.sink().flush();
                    current = readResponse(connection, request, this::onResponseClosed);
                } catch (IOException retryError) {
                    fail();
                    throw retryError;
                }
            }
            // Counted only after a response start was read, so received names the next request to
            // be answered.
            received++;
            return current;
        }

        /**
         * A response closed before its end leaves the stream mid-response, so later reads fail and
         * the connection is not pooled.
         */
        private void onResponseClosed(boolean reusable) {
            if (!reusable) {
                broken = true;
            }
        }

        private void checkOpen() throws IOException {
            if (closed) {
                throw new IOException("Interactor closed.");
            }
        }

        /**
         * Closing the connection also unblocks any read or write still waiting on it.
         */
        private void fail() {
            broken = true;
            if (connection != null) {
                connection.close();
            }
        }

        @Override
        public void close() {
            RealConnection connection;
            boolean reusable;
            synchronized (this) {
                if (closed) {
                    return;
                }
                // The current response is closed before reusable is computed. A response left
                // unread therefore marks the interactor broken, and the connection is closed
                // rather than pooled.
                if (current != null) {
                    current.close();
                    current = null;
                }
                closed = true;
                connection = this.connection;
                // Example: with 3 sent and 2 read, the third response is still on the stream, so
                // the connection is closed.
                reusable = !broken && received == sent;
            }
            if (connection != null) {
                if (reusable) {
                    connectionPool.recycle(connection);
                } else {
                    connection.close();
                }
            }
        }
    }

    public static class Builder {

        private int connectTimeoutMs = DEFAULT_TIMEOUT_MS;
        private int readTimeoutMs = DEFAULT_TIMEOUT_MS;
        private int writeTimeoutMs = DEFAULT_TIMEOUT_MS;
        private SocketFactory socketFactory;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;
        private ConnectionPool connectionPool;
        private ExecutorService callExecutor;
        private final List<RequestInterceptor> interceptors = new ArrayList<>();

        private Builder() {
        }

        /**
         * Copies the client's settings, including the same pool and executor objects, so clients
         * built from this builder share connections and threads.
         */
        private Builder(PCloudAPIClient client) {
            this.connectTimeoutMs = client.connectTimeoutMs;
            this.readTimeoutMs = client.readTimeoutMs;
            this.writeTimeoutMs = client.writeTimeoutMs;
            this.socketFactory = client.socketFactory;
            this.sslSocketFactory = client.sslSocketFactory;
            this.hostnameVerifier = client.hostnameVerifier;
            this.connectionPool = client.connectionPool;
            this.callExecutor = client.callExecutor;
            this.interceptors.addAll(client.interceptors);
        }

        public Builder connectionPool(ConnectionPool connectionPool) {
            this.connectionPool = connectionPool;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /**
         * All three timeouts are stored as int milliseconds through toMillis.
         */
        public Builder setConnectTimeoutMs(long timeout, TimeUnit timeUnit) {
            this.connectTimeoutMs = toMillis(timeout, timeUnit);
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit timeUnit) {
            this.readTimeoutMs = toMillis(timeout, timeUnit);
            return this;
        }

        public Builder setWriteTimeoutMs(long timeout, TimeUnit timeUnit) {
            this.writeTimeoutMs = toMillis(timeout, timeUnit);
            return this;
        }

        public Builder callExecutor(ExecutorService callExecutor) {
            this.callExecutor = callExecutor;
            return this;
        }

        public Builder addInterceptor(RequestInterceptor interceptor) {
            if (interceptor == null) {
                throw new IllegalArgumentException("Interceptor cannot be null.");
            }
            this.interceptors.add(interceptor);
            return this;
        }

        public PCloudAPIClient create() {
            return new PCloudAPIClient(this);
        }

        private static int toMillis(long timeout, TimeUnit timeUnit) {
            long millis = timeUnit.toMillis(timeout);
            // Example: 30 SECONDS gives 30000. A negative value, or one above Integer.MAX_VALUE
            // milliseconds, is refused.
            if (millis < 0 || millis > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Timeout out of range: " + timeout + " " + timeUnit);
            }
            return (int) millis;
        }
    }
}
