/*
 * Loads thumbnails into ImageViews with Glide and reports progress through StatusCallback.
 * setIconForUpload turns an upload task's URI into a local path, shows the task's default icon
 * while loading and on failure, and hands off to loadWithThumbsClient. That method cancels any
 * earlier request on the view and starts a new one only if the predicate allows. It checks the
 * predicate again when the bitmap arrives and reports a 410 failure separately from other
 * failures.
 */
package com.jallevo.library.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.networking.task.PCBackgroundTask;
import com.jallevo.networking.client.EndpointOverride;

public class GlideUtils {
    public static void setIconForUpload(final PCBackgroundTask activeTask, final ImageView imvThumb) {
        GlideUtils.StatusCallback statusCallback = new StatusCallback() {
            @Override
            public void onLoadStarted() {
                FileIconUtils.determineIconForTask(activeTask, imvThumb);
            }

            @Override
            public void onLoadFailed() {
                FileIconUtils.determineIconForTask(activeTask, imvThumb);
            }

            @Override
            public void onImageGone() {

            }
        };
        GlideUtils.Predicate predicate = new GlideUtils.Predicate() {
            @Override
            public boolean shouldLoad() {
                // Uploads get thumbnails only while the application is in the foreground.
                return !BaseApplication.getInstance().isInBackground();
            }
        };

        loadWithThumbsClient(imvThumb, statusCallback,
                getUriString(activeTask.getTaskInfo().fileURI), predicate);
    }

    public static void loadWithThumbsClient(final ImageView fileIcon, final StatusCallback statusCallback,
                                            String uri, final Predicate predicate) {
        // Clearing first cancels any request still bound to this view, so an older load cannot
        // later overwrite it.
        Glide.clear(fileIcon);
        if(predicate.shouldLoad()) {
            Glide.with(BaseApplication.getInstance()).load(EndpointOverride.link(uri)).asBitmap().into(new BitmapImageViewTarget(fileIcon) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    statusCallback.onLoadStarted();
                }

                @Override
                protected void setResource(Bitmap resource) {
                    // Checked again because the load is asynchronous and the predicate may no
                    // longer hold when the bitmap arrives; in that case the bitmap is dropped.
                    if (predicate.shouldLoad()) {
                        // The transparent image and null background remove the placeholder icon
                        // before the rounded bitmap goes in.
                        fileIcon.setImageResource(android.R.color.transparent);
                        fileIcon.setBackgroundDrawable(null);
                        RoundedDrawable roundedDrawable = new RoundedDrawable(resource);
                        fileIcon.setImageDrawable(roundedDrawable);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    SLog.e("GlideUtils", "onLoadFailed " + e);
                    // Only a message containing "410" counts as gone; a null exception or message
                    // goes to onLoadFailed. In setIconForUpload onImageGone is empty, so the icon
                    // set at load start stays.
                    if (e != null && e.getMessage() != null && e.getMessage().contains(String.valueOf(HttpStatus.SC_GONE))) {
                        statusCallback.onImageGone();
                    } else {
                            statusCallback.onLoadFailed();
                    }
                }
            });
        }
    }

    private static String getUriString(Uri fileURI) {
        String uri = null;
        if (fileURI.toString().startsWith("content")) {
            Cursor cursor = null;
            try {
                cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(BaseApplication.getInstance().getContentResolver(), fileURI,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
                if (cursor != null && cursor.moveToFirst())
                    uri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
            } catch (OutOfMemoryError | Exception exception) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else {
            uri = fileURI.getPath();
        }
        return uri;
    }

    public interface StatusCallback {
        void onLoadStarted();

        void onLoadFailed();

        void onImageGone();
    }
    public interface Predicate extends com.jallevo.library.utils.imageloading.Predicate {
        @Override
        boolean shouldLoad();
    }

    /**
     * For recycled list views, loading proceeds only while the app is in the foreground and the
     * view's original_position tag still equals the position the load began for. The tag must
     * already hold an Integer, since it is unboxed here.
     */
    public static Predicate isValidAndInOriginalPosition(final ImageView fileIcon, final int position) {
        Predicate predicate = new Predicate() {
            @Override
            public boolean shouldLoad() {
                return !BaseApplication.getInstance().isInBackground()
                        && (int) fileIcon.getTag(R.id.original_position) == position;
            }
        };
        return predicate;
    }

    public static void clear(ImageView fileIcon) {
        Glide.clear(fileIcon);
    }
}
