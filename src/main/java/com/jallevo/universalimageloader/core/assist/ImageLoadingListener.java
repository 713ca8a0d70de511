/*
 * Callbacks for one image load: its start, failure with a reason, success with the bitmap, and
 * cancellation.
 */
package com.jallevo.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {

	public void onLoadingStarted(String imageUri, View view);

	public void onLoadingFailed(String imageUri, View view, FailReason failReason);

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	public void onLoadingCancelled(String imageUri, View view);
}
