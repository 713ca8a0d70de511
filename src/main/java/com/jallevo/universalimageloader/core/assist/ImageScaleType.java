/*
 * Scaling modes that an image decode can be configured with.
 */
package com.jallevo.universalimageloader.core.assist;

public enum ImageScaleType {
		
	NONE,

	IN_SAMPLE_POWER_OF_2, 

	IN_SAMPLE_INT, 

	EXACTLY, 

	EXACTLY_STRETCHED;
}
