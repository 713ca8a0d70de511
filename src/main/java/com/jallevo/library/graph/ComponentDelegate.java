/*
 * Looks up a component of type T once, at construction, from the application context, and returns
 * that same instance from every component call.
 */
package com.jallevo.library.graph;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jallevo.library.graph.components.ComponentProvider;

public class ComponentDelegate<T> implements ComponentHolder<T> {

    private T component;

    public ComponentDelegate(Context context, Class<T> clz) {
        // The application context must implement ComponentProvider, or this cast throws
        // ClassCastException.
        ComponentProvider componentProvider = (ComponentProvider) context.getApplicationContext();
        component = componentProvider.provide(clz);
    }

    @NonNull
    @Override
    public T component() {
        return component;
    }

}
