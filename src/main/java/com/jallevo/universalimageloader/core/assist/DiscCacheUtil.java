/*
 * Static helpers that resolve a file through a disc cache and then check it or delete it.
 */
package com.jallevo.universalimageloader.core.assist;

import com.jallevo.universalimageloader.cache.disc.DiscCacheAware;

import java.io.File;

public final class DiscCacheUtil {

	private DiscCacheUtil() {
	}

	public static File findInCache(String hash, String imageUri, DiscCacheAware discCache) {
		File image = discCache.get(hash, imageUri);
		// A resolved file that does not exist on disc is reported as null.
		return image.exists() ? image : null;
	}

	public static boolean removeFromCache(String hash, String imageUri, DiscCacheAware discCache) {
		File image = discCache.get(hash, imageUri);
		return image.delete();
	}
}
