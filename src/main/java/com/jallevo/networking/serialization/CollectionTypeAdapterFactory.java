/*
 * Builds read-only adapters for a few collection types, choosing the element adapter from the
 * declared type argument. Set and LinkedHashSet read into a LinkedHashSet, while List, Collection
 * and ArrayList read into an ArrayList.
 */
package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.UnserializableTypeException;
import com.jallevo.utils.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads protocol arrays into List, Collection, ArrayList or Set values.
 */
class CollectionTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        Class<?> rawType = Types.getRawType(type);
        boolean isSet = rawType == Set.class || rawType == LinkedHashSet.class;
        // Only these exact raw types match, so a field declared as HashSet or LinkedList gets null
        // here.
        if (!isSet && rawType != java.util.List.class && rawType != Collection.class && rawType != ArrayList.class) {
            return null;
        }
        // A raw List has no type argument, so its elements use the adapter for Object.
        Type elementType = type instanceof java.lang.reflect.ParameterizedType ?
                Types.getParameterUpperBound(0, type) : Object.class;
        // The element adapter is resolved when the collection adapter is made, not on first read.
        TypeAdapter<Object> elementAdapter = transformer.getTypeAdapter(elementType);
        return new CollectionTypeAdapter(type, elementAdapter, isSet);
    }

    private static class CollectionTypeAdapter extends TypeAdapter<Collection<Object>> {

        private final Type type;
        private final TypeAdapter<Object> elementAdapter;
        private final boolean isSet;

        CollectionTypeAdapter(Type type, TypeAdapter<Object> elementAdapter, boolean isSet) {
            this.type = type;
            this.elementAdapter = elementAdapter;
            this.isSet = isSet;
        }

        @Override
        public Collection<Object> deserialize(ProtocolReader reader) throws IOException {
            // For the array ["a", "b", "a"] a set keeps {"a", "b"} in first-seen order, while a
            // list keeps all three.
            Collection<Object> collection = isSet ? new LinkedHashSet<>() : new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                collection.add(elementAdapter.deserialize(reader));
            }
            reader.endArray();
            return collection;
        }

        @Override
        public void serialize(ProtocolWriter writer, Collection<Object> value) throws IOException {
            // Request parameters are flat; collections are only read.
            throw new UnserializableTypeException(type);
        }
    }
}
