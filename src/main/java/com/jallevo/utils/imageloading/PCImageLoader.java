/*
 * Loads file thumbnails through Glide, preferring a locally saved favourite copy. For a favourite
 * whose favPath file exists, it decodes that file into the callback. If the thumbs client holds no
 * cached link for the requested type, it also asks the client for a new one. Any other file, or a
 * favourite whose copy is missing, falls through to the base loader with the predicate.
 */
package com.jallevo.utils.imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.jallevo.library.clients.ThumbsClient;
import com.jallevo.library.filepreview.PreviewCallback;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.utils.imageloading.Predicate;

import java.io.File;

public class PCImageLoader extends ImageLoader {

    private static final String TAG = PCImageLoader.class.getSimpleName();
    /**
     * Target width and height for local decodes: half the full-screen thumb size.
     */
    private static final int HALF_SCREEN_SIZE = ThumbType.fullScreen().getSize()/2;

    public PCImageLoader(RequestManager glideRequestManager, ThumbsClient thumbsClient) {
        super(glideRequestManager, thumbsClient);
    }

    @Override
    public void loadThumb(final PCFile file, final PreviewCallback<Bitmap> imageLoadCallback, ThumbType type, Predicate predicate) {
        if(file.isFavourite && file.favPath != null){
            File f = createFileFromFavPath(file.favPath);
            if (f.exists()){
                loadThumbFromFile(file, imageLoadCallback, f);

                if(!hasCachedLinkForFile(file, type)) {
                    cacheFavoriteThumb(file, type);
                }
                // Returning here keeps the base loader from fetching the same thumb again.
                return;
            }
        }
        super.loadThumb(file, imageLoadCallback, type, predicate);
    }

    File createFileFromFavPath(String name) {
        return new File(name);
    }

    void loadThumbFromFile(final PCFile file, final PreviewCallback<Bitmap> imageLoadCallback, final File imageFile) {
        glideRequestManager
                .load(imageFile)
                .asBitmap()
                .signature(new StringSignature(file.name + "_" + file.hash))
                .into(new SimpleTarget<Bitmap>(HALF_SCREEN_SIZE, HALF_SCREEN_SIZE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        SLog.i(TAG, "onResourceReady " + resource);
                        imageLoadCallback.onSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The error code depends on whether the file still exists after the
                        // failure.
                        int errorCode = imageFile.exists() ? 8002 : 2009;
                        imageLoadCallback.onError(errorCode);
                    }
                });
    }

    void cacheFavoriteThumb(PCFile file, ThumbType type) {
        // No callback is passed, so nothing here waits for the link.
        getThumbsClient().getNewLink(file, null, type);
    }
}
