/*
 * Shows a bitmap in an ImageView, given where it came from, and returns the bitmap shown.
 */
package com.jallevo.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jallevo.universalimageloader.core.assist.LoadedFrom;

public interface BitmapDisplayer {

	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom);
}
