/*
 * Accepts TCP connections on localhost and serves each one on its own daemon thread. It reads
 * request frames and decodes the method and parameter map, then records them in requests before
 * asking the handler for a reply. A request frame is a 4-byte little-endian body length, the body,
 * an 8-byte data length and that many data bytes, which are skipped. Values are tagged: 'S' with a
 * length and UTF-8 bytes, 'N' with an 8-byte long, 'T' or 'F', '{' key/value pairs '}', and '['
 * elements ']'. Tests read requests from their own thread while connection threads append to it.
 */
package com.jallevo.networking;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain-TCP server on localhost for tests, with its own codec of the wire format
 * (/work/tools/notes/wire-format.md): it records each request and answers with what the handler
 * returns. A handler may return a byte[] to send raw bytes (then the connection is closed).
 */
public class TestApiServer implements Closeable {

    /**
     * Called on the connection's thread. Several connections can call it at once. It must return a
     * Map or a byte[].
     */
    public interface Handler {
        Object respond(String method, Map<String, Object> params);
    }

    public static final class Received {
        public final String method;
        public final Map<String, Object> params;

        Received(String method, Map<String, Object> params) {
            this.method = method;
            this.params = params;
        }
    }

    /**
     * A copy-on-write list, so a test thread can read it safely while connection threads add to
     * it.
     */
    public final List<Received> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket serverSocket;
    private final Handler handler;

    public TestApiServer(Handler handler) throws IOException {
        this.handler = handler;
        // Port 0 lets the system pick a free port, which endpointSetting reports. The socket is
        // bound to localhost only, with a backlog of 50.
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
        Thread thread = new Thread(this::acceptLoop, "TestApiServer");
        // A daemon thread does not keep the JVM alive if a test never calls close.
        thread.setDaemon(true);
        thread.start();
    }

    /** The value for the endpoint setting that points the client here. */
    public String endpointSetting() {
        return "plain://localhost:" + serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "TestApiServer connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // close makes accept throw, which ends the loop.
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] head = new byte[4];
                try {
                    in.readFully(head);
                } catch (EOFException e) {
                    // An EOF here falls on a frame boundary and means the client closed the
                    // connection. An EOF later in the frame reaches the outer catch instead.
                    return;
                }
                byte[] body = new byte[le(head).getInt()];
                in.readFully(body);
                byte[] dataLength = new byte[8];
                in.readFully(dataLength);
                // Any attached data is read past and never recorded.
                in.skipBytes((int) le(dataLength).getLong());
                ByteBuffer buffer = le(body);
                String method = (String) decode(buffer);
                Map<String, Object> params = (Map<String, Object>) decode(buffer);
                // Recorded before the handler runs, so a request still appears even when the reply
                // is raw bytes.
                requests.add(new Received(method, params));
                Object response = handler.respond(method, params);
                if (response instanceof byte[]) {
                    out.write((byte[]) response);
                    out.flush();
                    // After raw bytes the connection is closed, so the client sees nothing more on
                    // it.
                    return;
                }
                // Any reply other than byte[] is cast to a Map and framed.
                out.write(frame((Map<String, Object>) response));
                out.flush();
            }
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    /** A response frame: length, value, zero data length. */
    public static byte[] frame(Map<String, Object> value) {
        // A 65536-byte scratch buffer; a value whose encoding is larger throws
        // BufferOverflowException.
        ByteBuffer buffer = le(new byte[1 << 16]);
        encode(buffer, value);
        // The extra 12 bytes are the 4-byte length and the 8-byte zero data length. For example,
        // map("result", 0) encodes to 22 bytes ('{' 1, key 11, 'N' value 9, '}' 1), giving a
        // 34-byte frame.
        ByteBuffer frame = le(new byte[buffer.position() + 12]);
        frame.putInt(buffer.position()).put(buffer.array(), 0, buffer.position()).putLong(0);
        return frame.array();
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        // Keeps insertion order, so entries are encoded in the order they were given. Arguments
        // must come in pairs.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void encode(ByteBuffer buffer, Object value) {
        if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            buffer.put((byte) 'S').putInt(bytes.length).put(bytes);
        } else if (value instanceof Number) {
            // Every Number goes out as an 8-byte long via longValue. An Integer 12 therefore
            // decodes as 12L, and fractions are dropped.
            buffer.put((byte) 'N').putLong(((Number) value).longValue());
        } else if (value instanceof Boolean) {
            buffer.put((byte) ((Boolean) value ? 'T' : 'F'));
        } else if (value instanceof Map) {
            buffer.put((byte) '{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                encode(buffer, entry.getKey());
                encode(buffer, entry.getValue());
            }
            buffer.put((byte) '}');
        } else if (value instanceof List) {
            buffer.put((byte) '[');
            for (Object element : (List<?>) value) {
                encode(buffer, element);
            }
            buffer.put((byte) ']');
        } else {
            // Anything else, null included, cannot be encoded and throws.
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }

    private static Object decode(ByteBuffer buffer) {
        byte type = buffer.get();
        switch (type) {
            case 'S':
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            case 'N':
                return buffer.getLong();
            case 'T':
                return true;
            case 'F':
                return false;
            case '{':
                Map<String, Object> map = new LinkedHashMap<>();
                // Peeks at the next tag without consuming it. This check only happens where a key
                // tag would start, so a '}' inside string content is never mistaken for the end.
                while (buffer.get(buffer.position()) != '}') {
                    map.put((String) decode(buffer), decode(buffer));
                }
                // Consumes the closing '}' that the peek left in place.
                buffer.get();
                return map;
            case '[':
                List<Object> list = new ArrayList<>();
                while (buffer.get(buffer.position()) != ']') {
                    list.add(decode(buffer));
                }
                buffer.get();
                return list;
            default:
                throw new IllegalStateException("Bad type " + type);
        }
    }

    private static ByteBuffer le(byte[] bytes) {
        // Wraps the array without copying, in little-endian order to match the wire format.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void close() throws IOException {
        // Only stops new connections; connection threads already running continue until their
        // clients close.
        serverSocket.close();
    }

}
