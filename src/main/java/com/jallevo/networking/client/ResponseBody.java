package com.jallevo.networking.client;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.SerializationException;
import com.jallevo.networking.protocol.TypeToken;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

/**
 * The result value of a response, read through {@link #reader()} or all at once with
 * {@link #toValues()}, and the data that may follow it.
 */
public class ResponseBody implements Closeable {

    /**
     * Told once, when the body is closed, whether its connection was read to the end.
     */
    interface Releaser {
        void release(boolean reusable);
    }

    private final ProtocolReader reader;
    private final BufferedSource source;
    private final Releaser releaser;
    private ResponseData data;
    private boolean closed;

    ResponseBody(ProtocolReader reader, BufferedSource source, Releaser releaser) {
        this.reader = reader;
        this.source = source;
        this.releaser = releaser;
    }

    /**
     * Positioned at the result object; closing that object ends the response.
     */
    public ProtocolReader reader() {
        return reader;
    }

    /**
     * Reads the whole result: objects become Hashtable&lt;String, Object&gt;, arrays Object[],
     * numbers Long, strings String and booleans Boolean.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> toValues() throws IOException {
        if (reader.peek() != TypeToken.BEGIN_OBJECT) {
            throw new SerializationException("The response is not an object.");
        }
        return (Map<String, Object>) readValue(reader);
    }

    /**
     * The data after the result; the result must have been read first.
     */
    public synchronized ResponseData data() {
        if (reader.dataContentLength() < 0) {
            throw new IllegalStateException("The response value must be read before its data.");
        }
        if (data == null) {
            data = new ResponseData(this, source, reader.dataContentLength());
        }
        return data;
    }

    @Override
    public void close() {
        boolean reusable;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            long dataLength = reader.dataContentLength();
            reusable = dataLength == 0 || (dataLength > 0 && data != null && data.isExhausted());
        }
        releaser.release(reusable);
    }

    private static Object readValue(ProtocolReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                Map<String, Object> map = new Hashtable<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.readString();
                    map.put(key, readValue(reader));
                }
                reader.endObject();
                return map;
            }
            case BEGIN_ARRAY: {
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(readValue(reader));
                }
                reader.endArray();
                return list.toArray();
            }
            case STRING:
                return reader.readString();
            case NUMBER:
                return reader.readNumber();
            case BOOLEAN:
                return reader.readBoolean();
            default:
                throw new SerializationException("Unexpected %s.", reader.peek());
        }
    }
}
