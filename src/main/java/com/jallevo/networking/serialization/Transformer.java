/*
 * Looks up and memoizes the TypeAdapter for a Type. getTypeAdapter checks the adapters added for
 * an exact type, then a cache of earlier factory results, then asks each factory in turn; the
 * first non-null result is cached and returned. Each factory receives this Transformer, so it can
 * look up adapters for other types. A Builder collects adapters and factories, and the built
 * Transformer appends the built-in factories after those added.
 */
package com.jallevo.networking.serialization;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the adapter for a type: adapters added for that exact type first, then the added factories
 * in order, then the built-in ones (strings, numbers, booleans, enums, lists, arrays, and classes
 * whose fields carry {@link ParameterValue}).
 */
public class Transformer {

    private final Map<Type, TypeAdapter<?>> typeAdapters;
    private final List<TypeAdapterFactory> factories;
    /**
     * Kept apart from factories so that newBuilder copies only the added factories; copying the
     * full list would append the built-in factories twice on the next build.
     */
    private final List<TypeAdapterFactory> userFactories;
    /**
     * Holds factory results only, never the exact-type adapters, which are checked before it
     * anyway.
     */
    private final Map<Type, TypeAdapter<?>> cache = new ConcurrentHashMap<>();

    private Transformer(Builder builder) {
        // The copies keep this Transformer unchanged when its Builder is changed later.
        this.typeAdapters = Collections.unmodifiableMap(new LinkedHashMap<>(builder.typeAdapters));
        this.userFactories = Collections.unmodifiableList(new ArrayList<>(builder.factories));
        List<TypeAdapterFactory> factories = new ArrayList<>(userFactories);
        factories.add(new PrimitiveTypeAdapterFactory());
        factories.add(new EnumTypeAdapterFactory());
        factories.add(new CollectionTypeAdapterFactory());
        factories.add(new ArrayTypeAdapterFactory());
        factories.add(new ClassTypeAdapterFactory());
        this.factories = Collections.unmodifiableList(factories);
    }

    public static Builder create() {
        return new Builder();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Throws IllegalArgumentException when no adapter handles the type.
     */
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getTypeAdapter(Type type) {
        TypeAdapter<?> adapter = typeAdapters.get(type);
        if (adapter == null) {
            adapter = cache.get(type);
        }
        if (adapter == null) {
            for (TypeAdapterFactory factory : factories) {
                adapter = factory.create(type, this);
                if (adapter != null) {
                    break;
                }
            }
            if (adapter == null) {
                throw new IllegalArgumentException("No type adapter for " + type);
            }
            // Two threads may build an adapter for the same type at once; putIfAbsent keeps the
            // first one stored, and both callers return that one.
            TypeAdapter<?> previous = cache.putIfAbsent(type, adapter);
            if (previous != null) {
                adapter = previous;
            }
        }
        return (TypeAdapter<T>) adapter;
    }

    public static class Builder {
        private final Map<Type, TypeAdapter<?>> typeAdapters = new LinkedHashMap<>();
        private final List<TypeAdapterFactory> factories = new ArrayList<>();

        private Builder() {
        }

        private Builder(Transformer transformer) {
            typeAdapters.putAll(transformer.typeAdapters);
            factories.addAll(transformer.userFactories);
        }

        public Builder addTypeAdapter(Type type, TypeAdapter<?> adapter) {
            if (type == null || adapter == null) {
                throw new IllegalArgumentException("Type and adapter cannot be null.");
            }
            // A second adapter for the same type replaces the first, so the last one added wins.
            typeAdapters.put(type, adapter);
            return this;
        }

        public Builder addTypeAdapterFactory(TypeAdapterFactory factory) {
            if (factory == null) {
                throw new IllegalArgumentException("Factory cannot be null.");
            }
            // Factories are asked in the order added, so an earlier one takes precedence over a
            // later one.
            factories.add(factory);
            return this;
        }

        public Transformer build() {
            return new Transformer(this);
        }
    }
}
