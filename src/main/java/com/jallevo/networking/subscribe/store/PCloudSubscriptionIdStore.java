/*
 * Extends the sync id store with a get and set pair for an exif event id.
 */
package com.jallevo.networking.subscribe.store;

public interface PCloudSubscriptionIdStore extends SubscriptionIdStore {

    long getLastExifEventId();

    void setLastExifId(long id);
}
