// Stand-in API server (stubs): a small program standing in for the storage service's API server, which can't be
// had here. It speaks the program's binary wire format on one port (plain TCP) and plain HTTP on a second port
// for the file, thumbnail, preview and link pages it hands out, and keeps its state in a data folder.
//
// Start: java -cp CLASSES stubs.server.StubServer PORT DATA_DIR [HTTP_PORT [ADVERTISED_HOST]]
// In-process (tests): StubServer server = StubServer.start(0, dataDir); ... server.stop();
package stubs.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final State state;
    private final Api api = new Api();
    private final ServerSocket serverSocket;
    private final HttpFiles http;
    private final String advertisedHost;
    private final ExecutorService connections = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "stub-server connection");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<Socket> openSockets = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean running = true;

    private StubServer(int port, int httpPort, File dataDir, String advertisedHost) throws IOException {
        if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
            throw new IOException("cannot create data folder " + dataDir);
        }
        if (System.getProperty("java.awt.headless") == null) {
            // Thumbnails are drawn with AWT images; no display is needed or wanted.
            System.setProperty("java.awt.headless", "true");
        }
        this.state = State.load(dataDir);
        this.advertisedHost = advertisedHost;
        this.serverSocket = new ServerSocket();
        this.serverSocket.setReuseAddress(true);
        this.serverSocket.bind(new InetSocketAddress(port));
        this.http = new HttpFiles(this, state, httpPort);
        Thread acceptor = new Thread(this::acceptLoop, "stub-server accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on this API port (0 = any free port; the HTTP port is then any free port too). */
    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, port == 0 ? 0 : port + 1, dataDir, "localhost");
    }

    public static StubServer start(int port, int httpPort, File dataDir, String advertisedHost) throws IOException {
        return new StubServer(port, httpPort, dataDir, advertisedHost);
    }

    /** The port of the binary API. */
    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The port of the plain HTTP side (file links, thumbnails, previews, link pages). */
    public int httpPort() {
        return http.port();
    }

    /** The server's state; tests use its public hooks (e.g. State.setPaid). */
    public State state() {
        return state;
    }

    /** "HOST:HTTPPORT", as put into the "hosts" arrays of link answers. */
    String httpHost() {
        return advertisedHost + ":" + httpPort();
    }

    Api api() {
        return api;
    }

    String advertisedHost() {
        return advertisedHost;
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (openSockets) {
            for (Socket socket : openSockets) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            openSockets.clear();
        }
        http.stop();
        connections.shutdownNow();
        synchronized (state) {
            state.save();
            state.notifyAll();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                openSockets.add(socket);
                connections.execute(() -> serve(socket));
            } catch (IOException e) {
                if (running) {
                    System.err.println("stub server: accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream(), 64 * 1024);
            OutputStream out = new BufferedOutputStream(s.getOutputStream(), 64 * 1024);
            while (running) {
                WireCodec.Request request = WireCodec.readRequest(in);
                if (request == null) {
                    break;
                }
                Map<String, Object> answer = api.answer(this, state, request.method, request.params, request.data);
                WireCodec.writeResponse(out, answer, null);
            }
        } catch (SocketException | java.io.EOFException ignored) {
            // The client went away.
        } catch (IOException e) {
            if (running) {
                System.err.println("stub server: connection dropped: " + e);
            }
        } finally {
            openSockets.remove(socket);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs.server.StubServer PORT DATA_DIR [HTTP_PORT [ADVERTISED_HOST]]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File dataDir = new File(args[1]);
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : port + 1;
        String host = args.length > 3 ? args[3] : "localhost";
        StubServer server = start(port, httpPort, dataDir, host);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stub API server: binary API on port " + server.port() + ", HTTP on port "
                + server.httpPort() + ", data in " + dataDir.getAbsolutePath());
        System.out.println("point the program at it with -Djallevo.api.endpoint=plain://" + host + ":" + server.port());
        Thread.currentThread().join();
    }
}
