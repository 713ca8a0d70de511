/*
 * Encodes one request at a time into an in-memory body, then frames it onto the sink. Calls must
 * run beginRequest, then writeMethodName, then any writeName/writeValue pairs, then endRequest;
 * the flags inRequest, methodWritten and pendingName enforce that order by throwing
 * IllegalStateException. The method name is written as a string followed by an object-begin tag,
 * and each parameter as a name string then its tagged value. Nothing reaches the sink before
 * endRequest; flush then pushes the sink's buffered bytes out.
 */
package com.jallevo.networking.protocol;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSink;

/**
 * Writes requests in the binary format: a 32-bit little-endian length, the method name as a
 * string value, the parameters as an object, then a 64-bit little-endian data length (0).
 */
public class BytesWriter implements ProtocolWriter {

    private final BufferedSink sink;
    /**
     * Holds the encoded request until endRequest knows its size for the length prefix;
     * beginRequest clears it.
     */
    private final Buffer body = new Buffer();
    /**
     * Names already given a value in this request; takeName uses it to drop a repeated name.
     */
    private final Set<String> writtenNames = new HashSet<>();
    private boolean inRequest;
    private boolean methodWritten;
    /**
     * Set by writeName and consumed by the next writeValue; non-null means a value is still owed.
     */
    private String pendingName;

    public BytesWriter(BufferedSink sink) {
        this.sink = sink;
    }

    @Override
    public ProtocolWriter beginRequest() throws IOException {
        if (inRequest) {
            throw new IllegalStateException("endRequest() was not called for the previous request.");
        }
        body.clear();
        writtenNames.clear();
        pendingName = null;
        methodWritten = false;
        inRequest = true;
        return this;
    }

    @Override
    public ProtocolWriter writeMethodName(String name) throws IOException {
        if (!inRequest || methodWritten) {
            throw new IllegalStateException("The method name goes first, right after beginRequest().");
        }
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Method name cannot be empty.");
        }
        writeString(name);
        // Opens the parameters object, which endRequest closes with the end tag.
        body.writeByte(BytesReader.TYPE_BEGIN_OBJECT);
        methodWritten = true;
        return this;
    }

    @Override
    public ProtocolWriter writeName(String name) throws IOException {
        if (!methodWritten) {
            throw new IllegalStateException("Parameters go after the method name.");
        }
        if (pendingName != null) {
            throw new IllegalStateException("Parameter '" + pendingName + "' has no value.");
        }
        if (name == null) {
            throw new IllegalArgumentException("Parameter name cannot be null.");
        }
        pendingName = name;
        return this;
    }

    @Override
    public ProtocolWriter writeValue(Object value) throws IOException {
        // A null value is routed to the String overload, which drops the named parameter.
        if (value == null || value instanceof String) {
            return writeValue((String) value);
        } else if (value instanceof Boolean) {
            return writeValue(((Boolean) value).booleanValue());
        } else if (value instanceof Double || value instanceof Float) {
            return writeValue(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            return writeValue(((Number) value).longValue());
        } else if (value instanceof Character) {
            return writeValue(value.toString());
        }
        // Reached only for a non-null value of a type not listed above.
        throw new IllegalArgumentException("Cannot write a value of type " + value.getClass().getName());
    }

    @Override
    public ProtocolWriter writeValue(String value) throws IOException {
        // The pending name is consumed even when nothing is written, so the next writeName is
        // accepted.
        if (takeName(value != null)) {
            writeString(value);
        }
        return this;
    }

    @Override
    public ProtocolWriter writeValue(long value) throws IOException {
        if (takeName(true)) {
            body.writeByte(BytesReader.TYPE_NUMBER);
            body.writeLongLe(value);
        }
        return this;
    }

    @Override
    public ProtocolWriter writeValue(double value) throws IOException {
        // The protocol has no fractions; they travel as strings.
        return writeValue(String.valueOf(value));
    }

    @Override
    public ProtocolWriter writeValue(boolean value) throws IOException {
        if (takeName(true)) {
            body.writeByte(value ? BytesReader.TYPE_TRUE : BytesReader.TYPE_FALSE);
        }
        return this;
    }

    @Override
    public ProtocolWriter endRequest() throws IOException {
        if (!methodWritten) {
            throw new IllegalStateException("No method name written.");
        }
        if (pendingName != null) {
            throw new IllegalStateException("Parameter '" + pendingName + "' has no value.");
        }
        body.writeByte(BytesReader.TYPE_END_OBJECT);
        // The prefix counts only the body: a 2-byte method name with no parameters gives 1 + 4 + 2
        // string bytes plus the begin and end tags, 9 bytes, so the frame is 4 + 9 + 8 = 21 bytes.
        sink.writeIntLe((int) body.size());
        sink.write(body, body.size());
        sink.writeLongLe(0L);
        // Resetting the flags lets the next beginRequest pass its check; until then every write
        // call throws.
        inRequest = false;
        methodWritten = false;
        return this;
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }

    /**
     * Writes the pending name when the value is to be written. A null value, or a name written
     * before in this request, drops the parameter: the first value given for a name wins.
     */
    private boolean takeName(boolean hasValue) throws IOException {
        if (pendingName == null) {
            throw new IllegalStateException("writeName() must come before writeValue().");
        }
        String name = pendingName;
        pendingName = null;
        // add returns false for a name already written in this request, so only the first value
        // goes out.
        if (!hasValue || !writtenNames.add(name)) {
            return false;
        }
        writeString(name);
        return true;
    }

    private void writeString(String value) {
        // A string is one tag byte, a 32-bit little-endian byte count, then the bytes encoded with
        // BytesReader.UTF_8.
        byte[] bytes = value.getBytes(BytesReader.UTF_8);
        body.writeByte(BytesReader.TYPE_STRING);
        body.writeIntLe(bytes.length);
        body.write(bytes);
    }
}
