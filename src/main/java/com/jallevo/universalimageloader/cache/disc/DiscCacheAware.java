/*
 * Contract for a disc cache that maps an image hash and URI to a file.
 */
package com.jallevo.universalimageloader.cache.disc;

import java.io.File;

public interface DiscCacheAware {

	public File get(String hash, String imageUri);

	public void put(String hash, String imageUri, File file);

	public void clear();
}
