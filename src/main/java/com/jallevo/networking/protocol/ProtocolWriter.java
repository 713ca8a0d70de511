package com.jallevo.networking.protocol;

import java.io.Closeable;
import java.io.IOException;

/**
 * Writes requests of the binary protocol: a method name and flat name/value parameters.
 */
public interface ProtocolWriter extends Closeable {

    ProtocolWriter beginRequest() throws IOException;

    ProtocolWriter writeMethodName(String name) throws IOException;

    /**
     * Names the next parameter; the following writeValue call gives its value.
     */
    ProtocolWriter writeName(String name) throws IOException;

    /**
     * Strings, numbers and booleans are written as such; a null value drops the named parameter.
     */
    ProtocolWriter writeValue(Object value) throws IOException;

    ProtocolWriter writeValue(String value) throws IOException;

    ProtocolWriter writeValue(long value) throws IOException;

    ProtocolWriter writeValue(double value) throws IOException;

    ProtocolWriter writeValue(boolean value) throws IOException;

    /**
     * Completes the request and sends it.
     */
    ProtocolWriter endRequest() throws IOException;

    void flush() throws IOException;
}
