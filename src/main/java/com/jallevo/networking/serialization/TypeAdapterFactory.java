package com.jallevo.networking.serialization;

import java.lang.reflect.Type;

/**
 * Makes adapters for a family of types; returns null for types it does not handle.
 */
public interface TypeAdapterFactory {

    TypeAdapter<?> create(Type type, Transformer transformer);
}
