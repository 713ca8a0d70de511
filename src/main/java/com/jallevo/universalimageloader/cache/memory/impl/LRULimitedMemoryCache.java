package com.jallevo.universalimageloader.cache.memory.impl;

/**
 * Memory cache of bitmaps up to sizeLimit bytes; the least recently used bitmap goes first. The
 * served loader's cache does the work.
 */
public class LRULimitedMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache {

	public LRULimitedMemoryCache(int sizeLimit) {
		super(sizeLimit);
	}
}
