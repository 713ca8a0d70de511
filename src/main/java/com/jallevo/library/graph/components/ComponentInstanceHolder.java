/*
 * Lazily creates and caches one component under a lock. Clear first passes the cached instance to
 * the clearComponent hook and then drops it, so the next component call builds a new one.
 */
package com.jallevo.library.graph.components;

import android.support.annotation.NonNull;

public abstract class ComponentInstanceHolder<T> implements ComponentHolder<T> {
	private T instance;
	private final Object componentLock = new Object();

	@Override
	public synchronized @NonNull T component() {
		synchronized (componentLock) {
			if (instance == null) {
				instance = createComponent();
			}
			return instance;
		}
	}

	protected void clearComponent(T instance){
		/** no op*/
	}

	public void clear(){
		synchronized (componentLock) {
			if (instance != null) {
				clearComponent(instance);
				instance = null;
			}
		}
	}

	@NonNull
	protected abstract T createComponent();
}
