// Stand-in API server (stubs): the binary wire format of the program's API layer, as net-core wrote it down
// (/work/tools/notes/wire-format.md). Little-endian integers, UTF-8 strings, tagged values:
// 'S' u32-length string, 'N' i64 number, 'T'/'F' booleans, '{' key/value pairs '}', '[' values ']'.
// Request frame: u32 N, method string, parameter object (N bytes), u64 D, D data bytes.
// Response frame: u32 N, result object (N bytes), u64 D, D data bytes.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the byte stream of one connection into requests, and answers back into bytes. readRequest
 * reads a little-endian u32 frame length, then the frame, then a u64 data length and the data. The
 * data stays null when that length is 0. It then decodes the frame with readValue as a method
 * string followed by an optional parameter object. writeResponse encodes the result map with
 * writeValue into a buffer first, so that the frame size can be written ahead of it. readValue
 * recurses through objects and arrays and returns the END marker for a closing tag, which ends the
 * enclosing loop. writeValue skips null map values and null list items.
 */
final class WireCodec {

    static final int STRING = 'S';
    static final int NUMBER = 'N';
    static final int TRUE = 'T';
    static final int FALSE = 'F';
    static final int BEGIN_OBJECT = '{';
    static final int END_OBJECT = '}';
    static final int BEGIN_ARRAY = '[';
    static final int END_ARRAY = ']';

    /** Largest request frame accepted (method and parameters), against garbage lengths. */
    private static final int MAX_FRAME = 16 * 1024 * 1024;
    /** Largest data part accepted (one upload write). */
    private static final long MAX_DATA = 1L << 30;

    private WireCodec() {
    }

    static final class Request {
        final String method;
        final Map<String, Object> params;
        final byte[] data;

        Request(String method, Map<String, Object> params, byte[] data) {
            this.method = method;
            this.params = params;
            this.data = data;
        }
    }

    /** Reads one request frame; null at a clean end of stream (before the first byte of a frame). */
    static Request readRequest(InputStream rawIn) throws IOException {
        DataInputStream in = new DataInputStream(rawIn);
        int first = in.read();
        if (first < 0) {
            return null;
        }
        byte[] lengthBytes = new byte[4];
        lengthBytes[0] = (byte) first;
        in.readFully(lengthBytes, 1, 3);
        long length = ByteBuffer.wrap(lengthBytes).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
        if (length > MAX_FRAME) {
            throw new IOException("request frame too large: " + length);
        }
        byte[] frame = new byte[(int) length];
        in.readFully(frame);
        byte[] dataLength = new byte[8];
        in.readFully(dataLength);
        long size = ByteBuffer.wrap(dataLength).order(ByteOrder.LITTLE_ENDIAN).getLong();
        if (size < 0 || size > MAX_DATA) {
            throw new IOException("request data too large: " + size);
        }
        byte[] data = null;
        if (size > 0) {
            data = new byte[(int) size];
            in.readFully(data);
        }

        ByteBuffer buffer = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        Object method = readValue(buffer);
        if (!(method instanceof String)) {
            throw new IOException("request does not start with the method name");
        }
        Map<String, Object> params = new LinkedHashMap<>();
        if (buffer.hasRemaining()) {
            Object value = readValue(buffer);
            if (!(value instanceof Map)) {
                throw new IOException("request parameters are not an object");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            params.putAll(map);
        }
        return new Request((String) method, params, data);
    }

    private static final Object END = new Object();

    private static Object readValue(ByteBuffer in) throws IOException {
        if (!in.hasRemaining()) {
            throw new EOFException("frame ends inside a value");
        }
        int tag = in.get() & 0xFF;
        try {
            switch (tag) {
                case STRING: {
                    long length = in.getInt() & 0xFFFFFFFFL;
                    if (length > in.remaining()) {
                        throw new EOFException("string longer than the frame");
                    }
                    byte[] bytes = new byte[(int) length];
                    in.get(bytes);
                    return new String(bytes, StandardCharsets.UTF_8);
                }
                case NUMBER:
                    return in.getLong();
                case TRUE:
                    return Boolean.TRUE;
                case FALSE:
                    return Boolean.FALSE;
                case BEGIN_OBJECT: {
                    Map<String, Object> map = new LinkedHashMap<>();
                    while (true) {
                        Object key = readValue(in);
                        if (key == END) {
                            return map;
                        }
                        if (!(key instanceof String)) {
                            throw new IOException("object key is not a string");
                        }
                        Object value = readValue(in);
                        if (value == END) {
                            throw new IOException("object ends after a key");
                        }
                        map.put((String) key, value);
                    }
                }
                case BEGIN_ARRAY: {
                    List<Object> list = new ArrayList<>();
                    while (true) {
                        Object value = readValue(in);
                        if (value == END) {
                            return list;
                        }
                        list.add(value);
                    }
                }
                case END_OBJECT:
                case END_ARRAY:
                    return END;
                default:
                    throw new IOException("unknown value tag 0x" + Integer.toHexString(tag));
            }
        } catch (java.nio.BufferUnderflowException e) {
            throw new EOFException("frame ends inside a value");
        }
    }

    /** Writes one response frame: the result object, then the data part (empty when data is null). */
    static void writeResponse(OutputStream out, Map<String, Object> result, byte[] data) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream(256);
        writeValue(body, result);
        ByteBuffer header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(body.size());
        out.write(header.array());
        body.writeTo(out);
        ByteBuffer dataLength = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        dataLength.putLong(data == null ? 0 : data.length);
        out.write(dataLength.array());
        if (data != null) {
            out.write(data);
        }
        out.flush();
    }

    private static void writeValue(ByteArrayOutputStream out, Object value) throws IOException {
        if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.write(STRING);
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(bytes.length).array());
            out.write(bytes);
        } else if (value instanceof Number) {
            out.write(NUMBER);
            out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(((Number) value).longValue()).array());
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Map) {
            out.write(BEGIN_OBJECT);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                writeValue(out, String.valueOf(entry.getKey()));
                writeValue(out, entry.getValue());
            }
            out.write(END_OBJECT);
        } else if (value instanceof List) {
            out.write(BEGIN_ARRAY);
            for (Object item : (List<?>) value) {
                if (item != null) {
                    writeValue(out, item);
                }
            }
            out.write(END_ARRAY);
        } else if (value instanceof Object[]) {
            out.write(BEGIN_ARRAY);
            for (Object item : (Object[]) value) {
                if (item != null) {
                    writeValue(out, item);
                }
            }
            out.write(END_ARRAY);
        } else {
            throw new IOException("cannot write value of type " + (value == null ? "null" : value.getClass()));
        }
    }
}
