/*
 * Contract for an in-memory key-value cache with put, lookup, removal, key listing and clearing.
 */
package com.jallevo.universalimageloader.cache.memory;

import java.util.Collection;

public interface MemoryCacheAware<K, V> {

	public boolean put(K key, V value);

	public V get(K key);

	public void remove(K key);

	public Collection<K> keys();

	public void clear();
}
