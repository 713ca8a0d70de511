/*
 * Fetches a component once at construction from the application context, which must implement
 * ComponentProvider or the cast throws ClassCastException, and returns that same instance
 * afterwards.
 */
package com.jallevo.library.graph.components;

import android.content.Context;
import android.support.annotation.NonNull;

public class ComponentDelegate<T> implements ComponentHolder<T> {

    private T component;

    public ComponentDelegate(Context context, Class<T> classType){
        this.component = ((ComponentProvider) context.getApplicationContext())
                .provide(classType);
    }

    @NonNull
    @Override
    public T component() {
        return component;
    }
}
