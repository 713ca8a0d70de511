/*
 * Builds reflective adapters that map protocol objects onto annotated fields. create declines
 * types that cannot be instantiated, and each ClassTypeAdapter builds a key-to-Binding map on
 * first use by walking the class and its superclasses, asking the Transformer for one adapter per
 * field. Reading creates the instance first, through a no-argument constructor or else by
 * allocation without any constructor, then sets each field whose key arrives. Writing walks the
 * same map in its order.
 */
package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.SerializationException;
import com.jallevo.utils.Types;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapters for plain classes: each field marked with {@link ParameterValue}, in the class or its
 * superclasses, is bound to the protocol key the annotation names (the field name when it names
 * none). Reading fills the fields of a new instance and skips unknown keys; writing gives one
 * parameter per non-null field.
 */
class ClassTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        Class<?> rawType = Types.getRawType(type);
        // Returning null declines these types, which have no concrete fields to fill.
        if (rawType == Object.class || rawType.isInterface() || rawType.isArray() || rawType.isPrimitive()
                || Modifier.isAbstract(rawType.getModifiers())) {
            return null;
        }
        return new ClassTypeAdapter<>(rawType, transformer);
    }

    /**
     * Pairs a field with the adapter resolved for its generic type.
     */
    private static final class Binding {
        final Field field;
        final TypeAdapter<Object> adapter;

        Binding(Field field, TypeAdapter<Object> adapter) {
            this.field = field;
            this.adapter = adapter;
        }
    }

    private static class ClassTypeAdapter<T> extends TypeAdapter<T> {

        private final Class<T> type;
        private final Transformer transformer;
        // Field adapters are looked up on first use, so classes that contain themselves (a folder
        // holding folders) resolve.
        private volatile Map<String, Binding> bindings;
        /**
         * Null when the class declares no no-argument constructor; newInstance then allocates
         * without one.
         */
        private Constructor<T> constructor;

        ClassTypeAdapter(Class<T> type, Transformer transformer) {
            this.type = type;
            this.transformer = transformer;
            try {
                // getDeclaredConstructor also finds a private constructor, and setAccessible lets
                // newInstance call it.
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                constructor = null;
            }
        }

        @Override
        public T deserialize(ProtocolReader reader) throws IOException {
            Map<String, Binding> bindings = bindings();
            T instance = newInstance();
            reader.beginObject();
            while (reader.hasNext()) {
                // Each object entry starts with its key string, which selects the field.
                Binding binding = bindings.get(reader.readString());
                if (binding == null) {
                    // Unknown keys are skipped along with their nested content, so extra keys do
                    // not fail the read.
                    reader.skipValue();
                    continue;
                }
                Object value = binding.adapter.deserialize(reader);
                try {
                    // A key that appears twice sets the field twice, so the last value wins.
                    binding.field.set(instance, value);
                } catch (IllegalAccessException e) {
                    // bindings() made every bound field accessible, so an access error is not
                    // expected here.
                    throw new AssertionError(e);
                }
            }
            reader.endObject();
            return instance;
        }

        @Override
        public void serialize(ProtocolWriter writer, T value) throws IOException {
            // Keys come out in map order, with subclass fields before superclass fields.
            for (Map.Entry<String, Binding> entry : bindings().entrySet()) {
                Binding binding = entry.getValue();
                Object fieldValue;
                try {
                    fieldValue = binding.field.get(value);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
                // Null fields write no name, so the writer is never left holding a name without a
                // value.
                if (fieldValue != null) {
                    writer.writeName(entry.getKey());
                    binding.adapter.serialize(writer, fieldValue);
                }
            }
        }

        private Map<String, Binding> bindings() {
            // The map is built in a local and assigned only when complete, so a thread that reads
            // the volatile field as non-null sees every entry; two threads may both build it.
            Map<String, Binding> result = bindings;
            if (result == null) {
                result = new LinkedHashMap<>();
                for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
                    for (Field field : current.getDeclaredFields()) {
                        ParameterValue annotation = field.getAnnotation(ParameterValue.class);
                        if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        // An annotation whose value equals DEFAULT_NAME yields the field name,
                        // such as userId, while one naming "user_id" yields that key.
                        String name = ParameterValue.DEFAULT_NAME.equals(annotation.value()) ?
                                field.getName() : annotation.value();
                        // A subclass field hides a superclass field of the same key.
                        if (!result.containsKey(name)) {
                            field.setAccessible(true);
                            TypeAdapter<Object> adapter = transformer.getTypeAdapter(field.getGenericType());
                            result.put(name, new Binding(field, adapter));
                        }
                    }
                }
                bindings = result;
            }
            return result;
        }

        private T newInstance() throws SerializationException {
            try {
                // The constructor runs field initializers; the allocation path leaves every field
                // at its default of 0, false or null.
                if (constructor != null) {
                    return constructor.newInstance();
                }
                return type.cast(UnsafeAllocator.allocate(type));
            } catch (Exception e) {
                // Any reflective failure, including an exception thrown by the constructor,
                // becomes a SerializationException naming the class.
                throw new SerializationException("Cannot create an instance of " + type.getName(), e);
            }
        }
    }

    /**
     * Creates instances of classes that have no constructor without arguments; their fields start
     * at their default values.
     */
    private static final class UnsafeAllocator {
        private static Object unsafe;
        private static Method allocateInstance;

        /**
         * Synchronized so the one-time reflective lookup of sun.misc.Unsafe runs on one thread;
         * later calls reuse the cached method.
         */
        static synchronized Object allocate(Class<?> type) throws Exception {
            if (allocateInstance == null) {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field field = unsafeClass.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                unsafe = field.get(null);
                allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            }
            return allocateInstance.invoke(unsafe, type);
        }
    }
}
