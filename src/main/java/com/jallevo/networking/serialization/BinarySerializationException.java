/*
 * Unchecked exception for map decoding failures, built from either a cause or a message; methods
 * may declare it without forcing callers to catch it.
 */
package com.jallevo.networking.serialization;

public class BinarySerializationException extends RuntimeException {

    private static final long serialVersionUID = 3238683314279130273L;

    public BinarySerializationException(Throwable cause){
        super(cause);
    }

    public BinarySerializationException(String message){
        super(message);
    }

}
