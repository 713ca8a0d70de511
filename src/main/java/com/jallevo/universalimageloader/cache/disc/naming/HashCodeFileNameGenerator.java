/*
 * Names a cache file by the URI's hashCode in decimal, which may be negative.
 */
package com.jallevo.universalimageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
