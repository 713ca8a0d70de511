/*
 * Turns a thumbnail link from ThumbsClient into a bitmap for a PreviewCallback, retrying once with
 * a fresh link when the download fails with 410. onLink starts a Glide load into the shared
 * glideTarget. On failure, that target may ask ThumbsClient for a new link with this same object
 * as callback, so onLink runs again and the second attempt reuses the target.
 */
package com.jallevo.library.utils.imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.utils.HttpStatus;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.client.EndpointOverride;

public class RetryingLinkThumbCallback implements ThumbsClient.ThumbLinkCallback {

    private static final String TAG = RetryingLinkThumbCallback.class.getSimpleName();
    private PreviewCallback<Bitmap> imageLoadCallback;
    private PCFile file;
    private ThumbType thumbType;
    private RequestManager glideRequestManager;
    private Predicate predicate;
    /**
     * Set before the new link is requested, so each instance retries at most once and a second 410
     * goes to onError.
     */
    private boolean hasRetried = false;
    private SimpleTarget<Bitmap> glideTarget = new SimpleTarget<Bitmap>() {

        @Override
        public void onLoadStarted(Drawable placeholder) {}

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // When the predicate no longer holds, the bitmap is dropped without any success or
            // error report.
            if (predicate.shouldLoad()) {
                imageLoadCallback.onSuccess(resource);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            boolean isImageGone = e != null && e.getMessage() != null && e.getMessage().contains(String.valueOf(HttpStatus.SC_GONE));
            if (isImageGone && !hasRetried) {
                SLog.w(TAG, "Image not available, will retry", e);
                hasRetried = true;
                ThumbsClient.getInstance().getNewLink(file, RetryingLinkThumbCallback.this, thumbType);
            } else {
                // Any non-410 failure, or a 410 after the retry, ends with code 8000.
                imageLoadCallback.onError(8000);
            }
        }
    };

    public RetryingLinkThumbCallback(RequestManager glideRequestManager, PreviewCallback<Bitmap> imageLoadCallback,
                                     PCFile file, ThumbType thumbType,  Predicate predicate) {
        this.imageLoadCallback = imageLoadCallback;
        this.file = file;
        this.thumbType = thumbType;
        this.predicate = predicate;
        this.glideRequestManager = glideRequestManager;
    }

    @Override
    public void onLink(String link) {
        if (link != null) {
            // If the predicate fails here, nothing is loaded and the callback gets neither success
            // nor error.
            if (predicate.shouldLoad()) {
                glideRequestManager.load(EndpointOverride.link(link)).asBitmap().into(glideTarget);
            }
        } else {
            // A null link is reported as code 2009 without starting any load.
            imageLoadCallback.onError(2009);
        }
    }

    @Override
    public void onLinkError(int errorCode) {
        imageLoadCallback.onError(errorCode);
    }


}
