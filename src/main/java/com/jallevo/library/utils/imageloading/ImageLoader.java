/*
 * Declares the image-loading API the app uses. Each load overload takes a different source and
 * returns a RequestCreator, which is configured with chained calls and then finished by get or by
 * one of the into methods. Results arrive through Callback for loads into an ImageView, or through
 * ImageLoadCallback, which receives the bitmap itself. Tags group requests so they can be paused,
 * resumed or cancelled together.
 */
package com.jallevo.library.utils.imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jallevo.library.model.PCFile;

import java.io.File;
import java.io.IOException;

public interface ImageLoader {

    /**
     * In PicassoImageLoader, cancelling a view also releases any Callback registered for that
     * view, without invoking it.
     */
    void cancelRequest(@NonNull ImageView view);

    void cancelRequest(@NonNull ImageLoadCallback callback);

    void resumeTag(@NonNull Object tag);

    void pauseTag(@NonNull Object tag);

    void cancelTag(@NonNull Object tag);

    /**
     * A PCFile is turned into an ImagingContract content URI, which FileThumbnailRequestHandler
     * serves.
     */
    ImageLoader.RequestCreator load(@NonNull PCFile file);
    ImageLoader.RequestCreator load(@NonNull File file);
    ImageLoader.RequestCreator load(@NonNull String url);
    ImageLoader.RequestCreator load(@NonNull Uri uri);
    ImageLoader.RequestCreator load(@DrawableRes int resId);

    void shutdown();

    interface RequestCreator {

        ImageLoader.RequestCreator placeholder(@DrawableRes int placeholderResId);

        ImageLoader.RequestCreator placeholder(@NonNull Drawable placeholder);

        ImageLoader.RequestCreator error(@DrawableRes int errorResId);

        ImageLoader.RequestCreator resize(int targetWidth, int targetHeight);

        ImageLoader.RequestCreator resizeDimen(@DimenRes int targetWidthResId, @DimenRes int targetHeightResId);

        ImageLoader.RequestCreator fit();

        ImageLoader.RequestCreator centerCrop();

        ImageLoader.RequestCreator centerInside();

        ImageLoader.RequestCreator tag(Object tag);

        /**
         * Loads synchronously, blocking the caller until the bitmap is ready or an IOException is
         * thrown.
         */
        @NonNull
        Bitmap get() throws IOException;

        void into(@NonNull ImageView imageView);

        void into(@NonNull ImageView imageView, ImageLoader.Callback callback);

        void into(@NonNull ImageLoader.ImageLoadCallback callback);
    }

    interface Callback {

        void onLoaded();

        void onLoadFailed(Error error);
    }

    interface ImageLoadCallback {

        /**
         * Receives the placeholder before loading starts; it is null when none was set.
         */
        void onLoad(@Nullable Drawable defaultDrawable);

        void onBitmapLoaded(@NonNull Bitmap bitmap);

        void onBitmapFailed(@Nullable Drawable errorDrawable, Error error);
    }

    /**
     * PicassoImageLoader reports UNKNOWN for every failure.
     */
    enum Error {
        NOT_FOUND, // file is not found
        NETWORK, // generic network error
        NOT_ENOUGH_MEMORY, // not enough memory
        UNKNOWN // any other error
    }

}
