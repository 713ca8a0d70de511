package com.jallevo.networking.protocol;

import java.io.IOException;

/**
 * Thrown when protocol data does not fit the shape a reader or adapter expects. The message may be
 * a format pattern for the given arguments.
 */
public class SerializationException extends IOException {

    private static final long serialVersionUID = -2936147510736520467L;

    public SerializationException(String message, Object... args) {
        super(args.length > 0 ? String.format(message, args) : message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
