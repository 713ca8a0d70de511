/*
 * Looks up a non-null component instance by its requested class type.
 */
package com.jallevo.library.graph.components;

import android.support.annotation.NonNull;

public interface ComponentProvider {
	@NonNull<T> T provide(@NonNull Class<T> componentName);
}
