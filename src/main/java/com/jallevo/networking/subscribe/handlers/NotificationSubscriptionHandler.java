/*
 * Handles "notifications" subscription responses by saving the response's lastNotificationId to
 * SubscriptionIdStore and passing its entries to PCNotificationManager; other response types pass
 * through untouched.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.PCNotificationManager;
import com.jallevo.networking.subscribe.responses.NotificationsSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import javax.inject.Inject;

class NotificationSubscriptionHandler implements SubscriptionResponseHandler {
    private SubscriptionIdStore subscriptionIdStore;
    private PCNotificationManager notificationManager;

    @Inject
    public NotificationSubscriptionHandler(SubscriptionIdStore subscriptionIdStore, PCNotificationManager notificationManager) {
        this.subscriptionIdStore = subscriptionIdStore;
        this.notificationManager = notificationManager;
    }

    @Override
    public void handleResponse(SubscribeResponse response) throws Exception {
        // The cast below relies on "notifications" responses being NotificationsSubscribeResponse;
        // any other class throws ClassCastException.
        if ("notifications".equals(response.type())) {
            NotificationsSubscribeResponse notificationsResponse = (NotificationsSubscribeResponse) response;
            // The id is stored first, so an exception from updateNotifications does not undo it.
            subscriptionIdStore.setLastNotificationId(notificationsResponse.lastNotificationId());
            notificationManager.updateNotifications(notificationsResponse.entries());
        }
    }
}
