/*
 * Immutable event holding one int status; two events are equal exactly when both class and status
 * match, and the status itself is the hash code.
 */
package com.jallevo.autoupload.media;

import com.jallevo.library.clients.EventDriver;

public class MediaScanEvent {

    private final int status;

    public MediaScanEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaScanEvent that = (MediaScanEvent) o;

        return status == that.status;

    }

    @Override
    public int hashCode() {
        return status;
    }

    /**
     * Typed listener for this event, fitted to EventDriver's generic listener interface.
     */
    public interface Listener extends EventDriver.EventMainThreadListener<MediaScanEvent> {
        void onEventMainThread(MediaScanEvent event);
    }
}
