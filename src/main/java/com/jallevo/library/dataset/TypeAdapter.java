package com.jallevo.library.dataset;

/**
 * An interface for type adapters
 */
interface TypeAdapter<T, R> {
    /**
     * Maps one value of type T to a value of type R.
     */
    R convert(T value);
}
