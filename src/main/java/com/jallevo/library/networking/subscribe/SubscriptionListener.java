/*
 * Callbacks for each kind of subscribe result, plus one for failures.
 */
package com.jallevo.library.networking.subscribe;

public interface SubscriptionListener {

    void onNotifications(SubscribeResponse response);

    void onClientData(SubscribeResponse response);

    void onDiff(SubscribeResponse response);

    void onFailure(Exception ex);
}
