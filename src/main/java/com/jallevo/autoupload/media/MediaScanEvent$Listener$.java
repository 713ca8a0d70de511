/*
 * Forwards an untyped event to a MediaScanEvent.Listener, casting it first; a non-MediaScanEvent
 * object throws ClassCastException.
 */
package com.jallevo.autoupload.media;

import com.jallevo.library.clients.EventDriver;

public abstract class MediaScanEvent$Listener$ implements EventDriver.EventMainThreadListener<MediaScanEvent> {
    public static void onEventMainThread(MediaScanEvent.Listener listener, Object event) {
        listener.onEventMainThread((MediaScanEvent) event);
    }
}
