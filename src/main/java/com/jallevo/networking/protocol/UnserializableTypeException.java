package com.jallevo.networking.protocol;

import java.lang.reflect.Type;

/**
 * Thrown by adapters of read-only types when asked to write a value.
 */
public class UnserializableTypeException extends SerializationException {

    private static final long serialVersionUID = 7203926431960751386L;

    public UnserializableTypeException(Type type) {
        super("Type '%s' cannot be serialized.", type);
    }
}
