/*
 * Static bridge that casts an untyped event to GalleryPhotosLoadedEvent and hands it to a
 * GalleryPhotosListener. An event of another type throws ClassCastException.
 */
package com.jallevo.library.filepicker;

import com.jallevo.library.clients.EventDriver;

public abstract class GalleryPhotosLoadedEvent$GalleryPhotosListener$ implements EventDriver.EventMainThreadListener<GalleryPhotosLoadedEvent> {
  public static void onEventMainThread(com.jallevo.library.filepicker.GalleryPhotosLoadedEvent.GalleryPhotosListener listener,
      Object event) {
    listener.onEventMainThread((com.jallevo.library.filepicker.GalleryPhotosLoadedEvent) event);
  }
}
