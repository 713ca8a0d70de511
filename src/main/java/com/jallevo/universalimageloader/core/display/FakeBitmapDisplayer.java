/*
 * A displayer that leaves the ImageView untouched and returns the given bitmap as it is.
 */
package com.jallevo.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jallevo.universalimageloader.core.assist.LoadedFrom;

public final class FakeBitmapDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		return bitmap;
	}
}
