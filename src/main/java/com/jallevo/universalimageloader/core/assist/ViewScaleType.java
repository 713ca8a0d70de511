/*
 * Reduces an ImageView's scale type to two cases: the fit types and center-inside map to fitting
 * inside, and every other type maps to crop.
 */
package com.jallevo.universalimageloader.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {
	FIT_INSIDE,
	CROP;

	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return FIT_INSIDE;
		}
		return CROP;
	}
}
