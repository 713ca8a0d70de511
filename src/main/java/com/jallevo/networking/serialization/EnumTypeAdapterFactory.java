/*
 * Maps enum constants to protocol strings in both directions. The adapter builds both lookup
 * tables once in its constructor from each constant's ParameterValue or its name, and reading
 * fails on any string missing from the table.
 */
package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.SerializationException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Enum constants travel as strings: the {@link ParameterValue} of the constant, else its name.
 */
class EnumTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        // Only a Class that is itself an enum matches; other Type kinds are declined with null.
        if (!(type instanceof Class) || !((Class<?>) type).isEnum()) {
            return null;
        }
        return new EnumTypeAdapter((Class) type);
    }

    private static class EnumTypeAdapter<E extends Enum<E>> extends TypeAdapter<E> {

        private final Class<E> enumType;
        private final Map<String, E> constantsByValue = new HashMap<>();
        private final Map<E, String> valuesByConstant = new HashMap<>();

        EnumTypeAdapter(Class<E> enumType) {
            this.enumType = enumType;
            for (E constant : enumType.getEnumConstants()) {
                String value = constant.name();
                try {
                    // Each enum constant is a public field named after the constant, so getField
                    // finds it and the assertion marks a case that cannot occur.
                    Field field = enumType.getField(constant.name());
                    ParameterValue annotation = field.getAnnotation(ParameterValue.class);
                    // A constant annotated with the default value keeps its name.
                    if (annotation != null && !ParameterValue.DEFAULT_NAME.equals(annotation.value())) {
                        value = annotation.value();
                    }
                } catch (NoSuchFieldException e) {
                    throw new AssertionError(e);
                }
                constantsByValue.put(value, constant);
                valuesByConstant.put(constant, value);
            }
        }

        @Override
        public E deserialize(ProtocolReader reader) throws IOException {
            // The value is read with readString only; there is no number or boolean fallback as in
            // the String adapter.
            String value = reader.readString();
            E constant = constantsByValue.get(value);
            if (constant == null) {
                // A string that no constant maps to fails the whole read.
                throw new SerializationException("Unknown value '%s' for %s.", value, enumType.getName());
            }
            return constant;
        }

        @Override
        public void serialize(ProtocolWriter writer, E value) throws IOException {
            // Written as a string value, the same text that reading looks up.
            writer.writeValue(valuesByConstant.get(value));
        }
    }
}
