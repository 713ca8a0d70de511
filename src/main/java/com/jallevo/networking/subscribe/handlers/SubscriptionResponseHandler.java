/*
 * Declares the single callback through which a handler processes a parsed SubscribeResponse,
 * allowed to throw any exception.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.responses.SubscribeResponse;

public interface SubscriptionResponseHandler {
    void handleResponse(SubscribeResponse response) throws Exception;
}
