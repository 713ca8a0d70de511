/*
 * Supplies a TimestampDateTypeAdapter when the requested type is exactly java.util.Date, and
 * returns null for every other type.
 */
package com.jallevo.networking.serialization.adapters;

import com.jallevo.networking.serialization.Transformer;
import com.jallevo.networking.serialization.TypeAdapter;
import com.jallevo.networking.serialization.TypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.Date;

public class TimestampDateTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        // The identity comparison means Date subclasses also get null, which signals that this
        // factory has no adapter for the type.
        if(type != Date.class) {
            return null;
        }

        return new TimestampDateTypeAdapter();
    }
}
