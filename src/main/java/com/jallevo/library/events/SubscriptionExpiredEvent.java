/*
 * Field-less event whose posting alone is the signal, received by SubscriptionExpireListener
 * implementations through onEventMainThread.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public class SubscriptionExpiredEvent {
    public interface SubscriptionExpireListener extends EventDriver.EventMainThreadListener<SubscriptionExpiredEvent> {
        void onEventMainThread(SubscriptionExpiredEvent event);
    }
}
