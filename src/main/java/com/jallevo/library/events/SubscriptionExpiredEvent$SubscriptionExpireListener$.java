/*
 * Casts an untyped event to SubscriptionExpiredEvent and hands it to the given
 * SubscriptionExpireListener's main-thread callback; other types fail the cast.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public abstract class SubscriptionExpiredEvent$SubscriptionExpireListener$ implements EventDriver.EventMainThreadListener<SubscriptionExpiredEvent> {
    public static void onEventMainThread(SubscriptionExpiredEvent.SubscriptionExpireListener listener, Object event) {
        listener.onEventMainThread((SubscriptionExpiredEvent) event);
    }
}
