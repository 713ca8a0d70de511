/*
 * A loader reports three events through it: loading began, the resulting bitmap, or the exception
 * that ended loading.
 */
package com.jallevo.library.utils.imageloading;

import android.graphics.Bitmap;

/**
 * Callback receiving image loading events.
 */
public interface ImageLoadCallback {

    public void onLoadStarted();

    public void onImageLoaded(Bitmap image);

    public void onLoadFailed(Exception exception);

}
