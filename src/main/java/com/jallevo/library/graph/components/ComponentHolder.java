/*
 * Common contract for anything that hands out a non-null component.
 */
package com.jallevo.library.graph.components;

import android.support.annotation.NonNull;

public interface ComponentHolder<T> {
	@NonNull T component();
}
