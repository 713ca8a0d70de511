/*
 * Subscription request that adds exif values to the base request: it forwards the shared ids,
 * timeout and limit to SubscriptionRequest, sets the inherited lastExifId, and always asks with
 * exiffilter set to all.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.networking.serialization.ParameterValue;

public class PCloudSubscriptionRequest extends SubscriptionRequest {

    @ParameterValue("exiffilter")
    private final String exifFilter;
    @ParameterValue("exiflimit")
    private int exifLimit;

    public PCloudSubscriptionRequest(String channels,
                              long lastDiffId,
                              long lastNotificationId,
                              long lastClientDataId,
                              long lastExifId,
                              long timeout,
                              int limit) {
        super(channels,
                lastDiffId,
                lastNotificationId,
                lastClientDataId,
                timeout,
                limit);
        this.lastExifId = lastExifId;
        exifFilter = "all";
        // The exif limit reuses the general limit, so for example limit 500 yields exiflimit 500.
        exifLimit = limit;
    }
}
