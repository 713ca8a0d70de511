/*
 * Lazily builds one component through the subclass's createComponent and caches it under a lock
 * until clear drops it, so the next call builds a fresh one.
 */
package com.jallevo.library.graph;

import android.support.annotation.NonNull;

public abstract class ComponentInstanceHolder<T> implements ComponentHolder<T>{
	private T instance;
	private final Object componentLock = new Object();

	@Override
	public @NonNull T component() {
		synchronized (componentLock) {
			if (instance == null) {
				instance = createComponent();
			}
			return instance;
		}
	}


	public void clear(){
		synchronized (componentLock) {
			instance = null;
		}
	}

	protected abstract T createComponent();
}
