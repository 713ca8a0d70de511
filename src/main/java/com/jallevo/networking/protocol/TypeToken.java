package com.jallevo.networking.protocol;

/**
 * The kinds of token a {@link ProtocolReader} can meet next. Each stands for one tag byte of the
 * binary protocol.
 */
public enum TypeToken {
    BEGIN_OBJECT,
    END_OBJECT,
    BEGIN_ARRAY,
    END_ARRAY,
    STRING,
    NUMBER,
    BOOLEAN
}
