/*
 * Defines how a request's parameters are written to a ProtocolWriter. It provides a no-op EMPTY
 * body and a factory that writes each entry of a map as a name followed by its value.
 */
package com.jallevo.networking.client;

import com.jallevo.networking.protocol.ProtocolWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Writes the parameters of a request.
 */
public abstract class RequestBody {

    public static final RequestBody EMPTY = new RequestBody() {
        @Override
        public void writeTo(ProtocolWriter writer) {
        }
    };

    public abstract void writeTo(ProtocolWriter writer) throws IOException;

    /**
     * Each entry becomes a parameter; values are strings, numbers or booleans.
     */
    public static RequestBody fromValues(final Map<String, ?> values) {
        return new RequestBody() {
            @Override
            public void writeTo(ProtocolWriter writer) throws IOException {
                // The map is read on each writeTo call rather than when the body is made, so
                // changes to it in between are written. Entries follow the map's own iteration
                // order.
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    writer.writeName(entry.getKey()).writeValue(entry.getValue());
                }
            }
        };
    }
}
