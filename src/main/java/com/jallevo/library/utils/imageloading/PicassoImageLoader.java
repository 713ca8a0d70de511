/*
 * Implements ImageLoader on top of Picasso, adapting the app's Callback and ImageLoadCallback to
 * Picasso's Callback and Target. Each adapter is stored in one of two maps keyed by the app's
 * callback. This keeps it strongly reachable while Picasso runs the request and lets the cancel
 * methods find it. An adapter removes its own entry when it succeeds, fails or is cancelled.
 * Because Picasso invokes no callback on cancel, the cancel methods walk these maps and release
 * matching adapters themselves.
 */
package com.jallevo.library.utils.imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.widget.ImageView;

import com.jallevo.library.model.PCFile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PicassoImageLoader implements ImageLoader {

    /**
     * Holds each pending Target adapter, keyed by the callback passed to into; a second into with
     * the same callback replaces the earlier entry.
     */
    @VisibleForTesting
    final Map<ImageLoadCallback, TargetWrapper> callbackToTargetMap = new HashMap<>();
    /**
     * Plays the same role for adapters of Callbacks passed together with an ImageView.
     */
    @VisibleForTesting
    final Map<Callback, PicassoCallbackWrapper> callbackToPicassoCallbackMap = new HashMap<>();
    private Picasso picasso;

    public PicassoImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public void cancelRequest(@NonNull ImageView view) {
        picasso.cancelRequest(view);
        // Iterates over a copy because onCancel removes entries from the map being scanned; an
        // adapter whose view has been collected yields null and is skipped.
        for (PicassoCallbackWrapper wrapper : new ArrayList<>(callbackToPicassoCallbackMap.values())) {
            if (wrapper.imageView != null && wrapper.imageView.get() == view) {
                wrapper.onCancel();
            }
        }
    }

    @Override
    public void cancelRequest(@NonNull ImageLoadCallback callback) {
        // Only a callback that is still pending has an adapter, so finished or unknown callbacks
        // make this a no-op.
        TargetWrapper wrapper = getCachedTargetWrapper(callback);
        if (wrapper != null) {
            // Picasso cancels by Target, and the adapter is the Target it was given in into.
            picasso.cancelRequest(wrapper);
            wrapper.onCancelLoad();
        }
    }

    @Override
    public void resumeTag(@NonNull Object tag) {
        picasso.resumeTag(tag);
    }

    @Override
    public void pauseTag(@NonNull Object tag) {
        picasso.pauseTag(tag);
    }

    @Override
    public void cancelTag(@NonNull Object tag) {
        // Both maps are scanned because one tag may cover both kinds of request; tags compare with
        // equals, and requests built without a tag never match.
        picasso.cancelTag(tag);
        for (TargetWrapper wrapper : new ArrayList<>(callbackToTargetMap.values())) {
            if (tag.equals(wrapper.tag)) {
                wrapper.onCancelLoad();
            }
        }
        for (PicassoCallbackWrapper wrapper : new ArrayList<>(callbackToPicassoCallbackMap.values())) {
            if (tag.equals(wrapper.tag)) {
                wrapper.onCancel();
            }
        }
    }

    @Override
    public RequestCreator load(@NonNull PCFile file) {
        Uri fileUri = ImagingContract.buildImageFileUri(file);
        // Every load overload goes through PicassoRequestCreator, which applies noFade to the
        // Picasso creator.
        return new PicassoRequestCreator(picasso.load(fileUri), this);
    }

    @Override
    public RequestCreator load(@NonNull File file) {
        Uri fileUri = Uri.fromFile(file);
        return new PicassoRequestCreator(picasso.load(fileUri), this);
    }

    @Override
    public RequestCreator load(@NonNull String url) {
        Uri uri = Uri.parse(url);
        return new PicassoRequestCreator(picasso.load(uri), this);
    }

    @Override
    public RequestCreator load(@NonNull Uri uri) {
        return new PicassoRequestCreator(picasso.load(uri), this);
    }

    @Override
    public RequestCreator load(@DrawableRes int imageResId) {
        return new PicassoRequestCreator(picasso.load(imageResId), this);
    }

    @Override
    public void shutdown() {
        picasso.shutdown();
    }

    /**
     * Keyed by wrapper.callback, matching the lookups in getCachedTargetWrapper and cancelRequest.
     */
    private void cacheTargetWrapper(TargetWrapper wrapper) {
        callbackToTargetMap.put(wrapper.callback, wrapper);
    }

    private TargetWrapper getCachedTargetWrapper(ImageLoadCallback callback) {
        return callbackToTargetMap.get(callback);
    }

    private boolean removeCachedTargetWrapper(TargetWrapper callback) {
        return callbackToTargetMap.remove(callback.callback) != null;
    }

    private void cacheCallbackWrapper(PicassoCallbackWrapper wrapper) {
        callbackToPicassoCallbackMap.put(wrapper.imageLoaderCallback, wrapper);
    }

    private PicassoCallbackWrapper getCachedCallbackWrapper(Callback callback) {
        return callbackToPicassoCallbackMap.get(callback);
    }

    private boolean removeCachedCallbackWrapper(PicassoCallbackWrapper callback) {
        return callbackToPicassoCallbackMap.remove(callback.imageLoaderCallback) != null;
    }

    /**
     * The served Picasso reports no failure reason, so every failure is UNKNOWN.
     */
    private static Error convert() {
        return Error.UNKNOWN;
    }

    /**
     * Adapts ImageLoadCallback to Picasso's Target; tag is copied from the creator so that
     * cancelTag can find the adapter.
     */
    private static class TargetWrapper implements Target {

        private final ImageLoadCallback callback;
        private PicassoImageLoader imageLoader;
        private Object tag;

        public TargetWrapper(PicassoImageLoader imageLoader, ImageLoadCallback callback) {
            this.imageLoader = imageLoader;
            this.callback = callback;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            callback.onBitmapLoaded(bitmap);
            // release runs after delivery, so the map entry stays until the callback has been
            // called.
            release();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            callback.onBitmapFailed(errorDrawable, convert());
            release();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Called before loading starts; it does not release, because the request is still
            // pending.
            callback.onLoad(placeHolderDrawable);
        }

        /**
         * Called by cancelRequest: the served Picasso has no cancel callback.
         */
        public void onCancelLoad() {
            release();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TargetWrapper that = (TargetWrapper) o;

            // Equality and hash follow only the wrapped callback, so two adapters for the same
            // callback are equal.
            return callback.equals(that.callback);
        }

        @Override
        public int hashCode() {
            return callback.hashCode();
        }

        private void release() {
            // Clearing imageLoader makes release act only once; later success, failure or cancel
            // calls leave the map alone.
            if (imageLoader != null) {
                imageLoader.removeCachedTargetWrapper(this);
                imageLoader = null;
            }
        }
    }

    /**
     * Adapts Callback to Picasso's Callback; imageView is held weakly so the adapter does not keep
     * the view alive, and it is used only to match cancelRequest(ImageView).
     */
    private static class PicassoCallbackWrapper implements com.squareup.picasso.Callback {

        private final Callback imageLoaderCallback;
        private PicassoImageLoader imageLoader;
        private WeakReference<ImageView> imageView;
        private Object tag;

        public PicassoCallbackWrapper(Callback imageLoaderCallback, PicassoImageLoader imageLoader) {
            this.imageLoaderCallback = imageLoaderCallback;
            this.imageLoader = imageLoader;
        }

        @Override
        public void onSuccess() {
            imageLoaderCallback.onLoaded();
            release();
        }

        @Override
        public void onError() {
            imageLoaderCallback.onLoadFailed(convert());
            release();
        }

        public void onCancel() {
            release();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PicassoCallbackWrapper that = (PicassoCallbackWrapper) o;

            return imageLoaderCallback.equals(that.imageLoaderCallback);

        }

        @Override
        public int hashCode() {
            return imageLoaderCallback.hashCode();
        }

        private void release() {
            if (imageLoader != null) {
                imageLoader.removeCachedCallbackWrapper(this);
                imageLoader = null;
            }
        }
    }

    /**
     * Wraps one Picasso RequestCreator; willLoadPlaceholder and tag record what was configured so
     * the into methods can act on them.
     */
    private static class PicassoRequestCreator implements RequestCreator {

        PicassoImageLoader imageLoader;
        com.squareup.picasso.RequestCreator creator;
        private boolean willLoadPlaceholder;
        private Object tag;

        public PicassoRequestCreator(com.squareup.picasso.RequestCreator creator, PicassoImageLoader imageLoader) {
            // Every request starts with noFade, so images appear without Picasso's fade-in.
            this.creator = creator.noFade();
            this.imageLoader = imageLoader;
        }

        @Override
        public RequestCreator placeholder(@DrawableRes int placeholderResId) {
            creator.placeholder(placeholderResId);
            willLoadPlaceholder = true;
            return this;
        }

        @Override
        public RequestCreator placeholder(@NonNull Drawable placeholder) {
            creator.placeholder(placeholder);
            willLoadPlaceholder = true;
            return this;
        }

        @Override
        public RequestCreator error(@DrawableRes int errorResId) {
            creator.error(errorResId);
            return this;
        }

        @Override
        public RequestCreator resize(int targetWidth, int targetHeight) {
            creator.resize(targetWidth, targetHeight);
            // onlyScaleDown keeps smaller images at their own size, e.g. a 50x50 image with
            // resize(100, 100) is not enlarged.
            creator.onlyScaleDown();
            return this;
        }

        @Override
        public RequestCreator resizeDimen(@DimenRes int targetWidthResId, @DimenRes int targetHeightResId) {
            creator.resizeDimen(targetWidthResId, targetHeightResId);
            creator.onlyScaleDown();
            return this;
        }

        @Override
        public RequestCreator fit() {
            creator.fit();
            return this;
        }

        @Override
        public RequestCreator centerCrop() {
            creator.centerCrop();
            return this;
        }

        @Override
        public RequestCreator centerInside() {
            creator.centerInside();
            return this;
        }

        @Override
        public RequestCreator tag(Object tag) {
            // A null tag is ignored, leaving any earlier tag in place.
            if(tag != null) {
                creator.tag(tag);
                this.tag = tag;
            }
            return this;
        }

        @Override
        public void into(@NonNull ImageView imageView) {
            into(imageView, null);
        }

        @Override
        public void into(@NonNull ImageView imageView, Callback callback) {
            // Without an explicit placeholder, noPlaceholder stops Picasso from setting one on the
            // view before the load.
            if (!willLoadPlaceholder) {
                creator.noPlaceholder();
            }

            if (callback != null) {
                PicassoCallbackWrapper wrapper = new PicassoCallbackWrapper(callback, imageLoader);
                wrapper.imageView = new WeakReference<>(imageView);
                wrapper.tag = tag;
                // The adapter is cached before the request starts, so a result that Picasso
                // delivers during into still finds its entry and removes it.
                imageLoader.cacheCallbackWrapper(wrapper);
                creator.into(imageView, wrapper);
            } else {
                // With no callback nothing is cached, so only Picasso's own cancelRequest and
                // cancelTag can stop this load.
                creator.into(imageView);
            }
        }

        @Override
        public void into(@NonNull ImageLoadCallback callback) {
            if (!willLoadPlaceholder) {
                creator.noPlaceholder();
            }

            TargetWrapper wrapper = new TargetWrapper(imageLoader, callback);
            wrapper.tag = tag;
            // Cached before into for the same reason: Picasso may call the Target before into
            // returns.
            imageLoader.cacheTargetWrapper(wrapper);
            creator.into(wrapper);
        }

        @NonNull
        @Override
        public Bitmap get() throws IOException {
            // No adapter is created, so the cancel methods do not track this load.
            return creator.get();
        }
    }
}
