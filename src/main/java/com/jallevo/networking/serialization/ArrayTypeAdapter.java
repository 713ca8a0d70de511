/*
 * Turns a protocol array into a Java array, reading each element with the component adapter;
 * writing is refused.
 */
package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.UnserializableTypeException;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a protocol array into a Java array of the component type.
 */
class ArrayTypeAdapter<E> extends TypeAdapter<Object> {

    private final Class<E> componentType;
    private final TypeAdapter<E> componentAdapter;

    ArrayTypeAdapter(Class<E> componentType, TypeAdapter<E> componentAdapter) {
        this.componentType = componentType;
        this.componentAdapter = componentAdapter;
    }

    @Override
    public Object deserialize(ProtocolReader reader) throws IOException {
        // Elements are gathered in a list first because the count is known only when hasNext turns
        // false; an empty protocol array gives a zero-length array.
        List<E> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(componentAdapter.deserialize(reader));
        }
        reader.endArray();

        Object array = Array.newInstance(componentType, list.size());
        for (int i = 0; i < list.size(); i++) {
            // Array.set unboxes each element when the component type is primitive, such as
            // int.class.
            Array.set(array, i, list.get(i));
        }
        return array;
    }

    @Override
    public void serialize(ProtocolWriter writer, Object value) throws IOException {
        // Request parameters are flat; arrays are only read.
        throw new UnserializableTypeException(value.getClass());
    }
}
