package com.jallevo.universalimageloader.cache.disc.naming;

/**
 * Maps an image URI to a disc cache file name. It is the served loader's generator type, so a
 * generator of this package names the files of the loader's disc cache.
 */
public interface FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {

	public String generate(String imageUri);
}
