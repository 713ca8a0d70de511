/*
 * Takes a bitmap and returns a processed bitmap.
 */
package com.jallevo.universalimageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {

	public Bitmap process(Bitmap bitmap);
}
