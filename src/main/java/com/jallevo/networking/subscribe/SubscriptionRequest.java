/*
 * Request parameters for one subscription call, each field bound by @ParameterValue to the query
 * name it is sent under. The constructor sets every field except lastExifId, which keeps its
 * default of 0 unless a subclass assigns it.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.networking.serialization.ParameterValue;

public class SubscriptionRequest {
    @ParameterValue("subscribefor")
    private final String subscribeFor;

    @ParameterValue("diffid")
    private long lastDiffId;

    @ParameterValue("notificationid")
    private long lastNotificationId;

    @ParameterValue("exifid")
    protected long lastExifId;

    @ParameterValue("clientdataid")
    private long lastClientDataId;

    @ParameterValue("timeout")
    private long timeoutSeconds;

    @ParameterValue("difflimit")
    private int diffLimit;

    public SubscriptionRequest(String subscribeChannels, long lastDiffId, long lastNotificationId, long lastClientDataId, long timeoutSeconds, int diffLimit) {
        this.subscribeFor = subscribeChannels;
        this.lastDiffId = lastDiffId;
        this.lastNotificationId = lastNotificationId;
        this.lastClientDataId = lastClientDataId;
        this.timeoutSeconds = timeoutSeconds;
        this.diffLimit = diffLimit;
    }
}
