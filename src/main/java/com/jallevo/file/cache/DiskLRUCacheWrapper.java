/*
 * Adapts the Cache interface onto a class that holds a DiskLruCache instance.
 */
package com.jallevo.file.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jakewharton.disklrucache.DiskLruCache;

import java.util.List;

public class DiskLRUCacheWrapper implements Cache {

	private DiskLruCache diskLruCache;

	@Nullable
	@Override
	public Entry get(@NonNull Key key) {
		return null;
	}

	@NonNull
	@Override
	public List<Entry> getBetween(Key key1, Key key2) {
		return null;
	}

	@Override
	public void delete(@NonNull Key key) {

	}

	@Override
	public void clear() {

	}

	@Override
	public void close() {

	}
}
