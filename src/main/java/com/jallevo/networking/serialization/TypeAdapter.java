package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;

import java.io.IOException;

/**
 * Reads a value of T from the protocol, and writes one as a request parameter value (or, for
 * request objects, as their parameters).
 */
public abstract class TypeAdapter<T> {

    public abstract T deserialize(ProtocolReader reader) throws IOException;

    public abstract void serialize(ProtocolWriter writer, T value) throws IOException;
}
