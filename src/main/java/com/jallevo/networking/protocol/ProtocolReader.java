package com.jallevo.networking.protocol;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads one response of the binary protocol value by value. Object entries are read as a key
 * (readString) followed by its value.
 */
public interface ProtocolReader extends Closeable {

    int SCOPE_NONE = 0;
    int SCOPE_RESPONSE = 1;
    int SCOPE_OBJECT = 2;
    int SCOPE_ARRAY = 3;

    /**
     * Reads the frame header of the next response. Returns the byte length of its value.
     */
    long beginResponse() throws IOException;

    /**
     * Ends the response: skips what is left of its value and reads the length of the data that
     * follows it, which is returned (0 when there is none).
     */
    long endResponse() throws IOException;

    /**
     * Length of the data that follows the response, known once {@link #endResponse()} has run,
     * -1 before.
     */
    long dataContentLength();

    TypeToken peek() throws IOException;

    void beginObject() throws IOException;

    void endObject() throws IOException;

    void beginArray() throws IOException;

    void endArray() throws IOException;

    /**
     * Whether the current object or array has another entry.
     */
    boolean hasNext() throws IOException;

    String readString() throws IOException;

    long readNumber() throws IOException;

    boolean readBoolean() throws IOException;

    /**
     * Skips the next value, with everything nested in it.
     */
    void skipValue() throws IOException;

    /**
     * A reader that starts where this one is and reads ahead without consuming anything from
     * this one.
     */
    ProtocolReader newPeekingReader();

    int currentScope();
}
