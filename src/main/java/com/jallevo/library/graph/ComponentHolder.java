/*
 * Exposes a component of type T, which implementations must not return as null.
 */
package com.jallevo.library.graph;

import android.support.annotation.NonNull;

public interface ComponentHolder<T> {
    @NonNull
    T component();
}
