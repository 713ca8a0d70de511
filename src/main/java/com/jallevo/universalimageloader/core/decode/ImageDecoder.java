/*
 * Turns the described image source into a Bitmap and may fail with an IOException.
 */
package com.jallevo.universalimageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ImageDecoder {

	public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
