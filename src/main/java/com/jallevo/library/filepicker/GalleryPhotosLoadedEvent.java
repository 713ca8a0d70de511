/*
 * Event carrying the device image URIs for GalleryPhotosListener implementations on the main
 * thread. The list is kept by reference, exactly as passed in.
 */
package com.jallevo.library.filepicker;

import android.net.Uri;

import com.jallevo.library.clients.EventDriver;

import java.util.List;

public class GalleryPhotosLoadedEvent {

    private List<Uri> paths;

    public GalleryPhotosLoadedEvent(List<Uri> imageUris) {
        paths = imageUris;
    }

    public List<Uri> getImageUris() {
        return paths;
    }

    public interface GalleryPhotosListener extends EventDriver.EventMainThreadListener<GalleryPhotosLoadedEvent>{
        void onEventMainThread(GalleryPhotosLoadedEvent event);
    }
}
