/*
 * Where a displayed image came from: network, disc cache or memory cache.
 */
package com.jallevo.universalimageloader.core.assist;

public enum LoadedFrom {

	NETWORK,

	DISC_CACHE,

	MEMORY_CACHE;
}
