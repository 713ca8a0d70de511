package com.jallevo.universalimageloader.cache.disc.naming;

/**
 * Maps an image URI to a disc cache file name.
 */
public interface FileNameGenerator {

	public String generate(String imageUri);
}
