/*
 * Holds a notifications subscription reply: the last notification id and the PCNotification list.
 * These come from the "notificationid" and "notifications" keys, or from the constructor, which
 * tags the reply with TYPE_NOTIFICATIONS. It keeps the inherited toString, which prints only the
 * type.
 */
package com.jallevo.networking.subscribe.responses;

import android.support.annotation.Nullable;

import com.jallevo.library.model.PCNotification;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;

public class NotificationsSubscribeResponse extends SubscribeResponse {

    @ParameterValue("notificationid")
    private long lastNotificationId;

    @ParameterValue("notifications")
    private List<PCNotification> entries;

    private NotificationsSubscribeResponse() {
    }

    public NotificationsSubscribeResponse(long resultCode, @Nullable String message,
                                          long lastNotificationId, List<PCNotification> entries) {
        super(resultCode, message, TYPE_NOTIFICATIONS);
        this.lastNotificationId = lastNotificationId;
        this.entries = entries;
    }

    public long lastNotificationId() {
        return lastNotificationId;
    }

    public List<PCNotification> entries() {
        return entries;
    }
}
