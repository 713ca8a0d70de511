/*
 * Lets an implementing object hand out a component of type T to its callers.
 */
package com.jallevo.library.graph;

public interface ComponentProvider<T> {
    public T getComponent();
}
