/*
 * Collects the paths of images listed in the external MediaStore and posts them with postSticky as
 * a GalleryPhotosLoadedEvent. loadDeviceImages wraps the work in a Runnable handed to
 * APIConnector.execute; inside it, getGalleryPhotos queries the store, turns each DATA path into a
 * file Uri and returns the list. The Context stored by the constructor supplies the
 * ContentResolver.
 */
package com.jallevo.library.filepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.api.PCApiConnector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeviceImagesClient extends EventDrivenClient {

    /**
     * DATA is the only column read back; _ID is requested alongside it.
     */
    private final String[] IMAGE_URIS_PROJECTION = new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
    /**
     * Descending _ID, so rows with higher IDs come first in the list.
     */
    private static final String IMAGE_URIS_SORT_ORDER = MediaStore.Images.Media._ID + " DESC";
    private static final String SCHEME_FILE = "file://";
    private Context context;

    @Inject
    public DeviceImagesClient(EventDriver eventDriver, DBHelper DB_link, PCApiConnector APIConnector, @Global Context context) {
        super(eventDriver, DB_link, APIConnector);
        this.context = context;
    }

    public void loadDeviceImages(){
        APIConnector.execute(new Runnable() {
            @Override
            public void run() {
                // Never null, only possibly empty, so an event is posted even when the query fails
                // or finds nothing.
                List<Uri> uris = getGalleryPhotos();
                eventDriver.postSticky(new GalleryPhotosLoadedEvent(uris));
            }
        });
    }

    /**
     * Builds a new list; any exception is printed and swallowed, and the Uris gathered before it
     * are still returned.
     */
    private List<Uri> getGalleryPhotos (){
        Cursor cursor = null;
        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_URIS_PROJECTION, null, null, IMAGE_URIS_SORT_ORDER);

            // ContentResolver.query may return null, in which case the empty list is returned.
            if (cursor != null) {
                // Throws IllegalArgumentException when DATA is missing, which the catch below
                // absorbs.
                int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    imageUris.add(Uri.parse(SCHEME_FILE + cursor.getString(dataColumnIndex)));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on both the normal and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageUris;
    }
}
