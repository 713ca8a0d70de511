/*
 * Contract for converting an entity to and from a string-keyed map of decoded values.
 */
package com.jallevo.networking.serialization;

import java.util.Map;

public interface BinaryTypeAdapter<T> {

    T deserialize(Map<String, Object> data) throws BinarySerializationException;

    Map<String, Object> serialize(T entity);

}
