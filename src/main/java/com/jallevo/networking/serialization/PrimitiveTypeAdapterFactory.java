/*
 * Serves one shared, stateless adapter per supported type, matched by exact Type equality against
 * the boxed class and its primitive. Whole numbers travel as 64-bit protocol numbers and are
 * narrowed by a cast on reading. Fractions are written through the writer's double overload, which
 * BytesWriter sends as text, and are read back from either a number or a string.
 */
package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Strings, whole numbers, booleans, and fractions (sent as strings, as the protocol has none).
 */
class PrimitiveTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        // Identity comparison means only these exact types match; anything else, such as
        // BigDecimal, returns null.
        if (type == String.class) {
            return STRING;
        } else if (type == long.class || type == Long.class) {
            return LONG;
        } else if (type == int.class || type == Integer.class) {
            return INTEGER;
        } else if (type == short.class || type == Short.class) {
            return SHORT;
        } else if (type == byte.class || type == Byte.class) {
            return BYTE;
        } else if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN;
        } else if (type == double.class || type == Double.class) {
            return DOUBLE;
        } else if (type == float.class || type == Float.class) {
            return FLOAT;
        }
        return null;
    }

    /**
     * Numbers and booleans are taken as their text, for ids that the server sends either way.
     */
    private static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
        @Override
        public String deserialize(ProtocolReader reader) throws IOException {
            // The token is peeked so a number or boolean can be read with the matching call
            // instead of readString.
            switch (reader.peek()) {
                case NUMBER:
                    // A number 42 becomes "42"; a boolean becomes "true" or "false".
                    return String.valueOf(reader.readNumber());
                case BOOLEAN:
                    return String.valueOf(reader.readBoolean());
                default:
                    return reader.readString();
            }
        }

        @Override
        public void serialize(ProtocolWriter writer, String value) throws IOException {
            writer.writeValue(value);
        }
    };

    private static final TypeAdapter<Long> LONG = new TypeAdapter<Long>() {
        @Override
        public Long deserialize(ProtocolReader reader) throws IOException {
            return reader.readNumber();
        }

        @Override
        public void serialize(ProtocolWriter writer, Long value) throws IOException {
            // Unboxed so the long overload is chosen.
            writer.writeValue((long) value);
        }
    };

    private static final TypeAdapter<Integer> INTEGER = new TypeAdapter<Integer>() {
        @Override
        public Integer deserialize(ProtocolReader reader) throws IOException {
            // The cast keeps the low 32 bits, so 4294967297 reads as 1; the Short and Byte
            // adapters narrow the same way to 16 and 8 bits, so 200 reads as byte -56.
            return (int) reader.readNumber();
        }

        @Override
        public void serialize(ProtocolWriter writer, Integer value) throws IOException {
            writer.writeValue((long) value);
        }
    };

    private static final TypeAdapter<Short> SHORT = new TypeAdapter<Short>() {
        @Override
        public Short deserialize(ProtocolReader reader) throws IOException {
            return (short) reader.readNumber();
        }

        @Override
        public void serialize(ProtocolWriter writer, Short value) throws IOException {
            writer.writeValue((long) value);
        }
    };

    private static final TypeAdapter<Byte> BYTE = new TypeAdapter<Byte>() {
        @Override
        public Byte deserialize(ProtocolReader reader) throws IOException {
            return (byte) reader.readNumber();
        }

        @Override
        public void serialize(ProtocolWriter writer, Byte value) throws IOException {
            writer.writeValue((long) value);
        }
    };

    private static final TypeAdapter<Boolean> BOOLEAN = new TypeAdapter<Boolean>() {
        @Override
        public Boolean deserialize(ProtocolReader reader) throws IOException {
            return reader.readBoolean();
        }

        @Override
        public void serialize(ProtocolWriter writer, Boolean value) throws IOException {
            writer.writeValue((boolean) value);
        }
    };

    private static final TypeAdapter<Double> DOUBLE = new TypeAdapter<Double>() {
        @Override
        public Double deserialize(ProtocolReader reader) throws IOException {
            return readFraction(reader);
        }

        @Override
        public void serialize(ProtocolWriter writer, Double value) throws IOException {
            // With BytesWriter the double overload sends the value's text, so 1.5 goes out as the
            // string "1.5".
            writer.writeValue((double) value);
        }
    };

    private static final TypeAdapter<Float> FLOAT = new TypeAdapter<Float>() {
        @Override
        public Float deserialize(ProtocolReader reader) throws IOException {
            return (float) readFraction(reader);
        }

        @Override
        public void serialize(ProtocolWriter writer, Float value) throws IOException {
            // The float is widened to double before it is sent.
            writer.writeValue((double) value);
        }
    };

    private static double readFraction(ProtocolReader reader) throws IOException {
        // A whole number token is accepted as is, so 3 reads as 3.0.
        if (reader.peek() == com.jallevo.networking.protocol.TypeToken.NUMBER) {
            return reader.readNumber();
        }
        // Otherwise the value must be a string in Double.parseDouble syntax, such as "2.50", which
        // reads as 2.5.
        String text = reader.readString();
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Text such as "abc" is reported as a SerializationException that carries the parse
            // error.
            throw new com.jallevo.networking.protocol.SerializationException("Not a number: '" + text + "'", e);
        }
    }
}
