package com.jallevo.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An {@link ImageLoadingListener} that does nothing; subclasses override only the callbacks they
 * need.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
