/*
 * Runs a fixed list of response handlers in order on the same response, checking for thread
 * interruption before each one.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.responses.SubscribeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CompositeResponseHandler implements SubscriptionResponseHandler {

    private List<SubscriptionResponseHandler> handlers;

    public CompositeResponseHandler(SubscriptionResponseHandler... handlers) {
        this(Arrays.asList(handlers));
    }

    public CompositeResponseHandler(List<SubscriptionResponseHandler> handlers) {
        // Copying decouples the handlers from the caller's list or varargs array, so later changes
        // to either do not alter what runs.
        this.handlers = new ArrayList<>(handlers);
    }

    @Override
    public void handleResponse(SubscribeResponse response) throws Exception {
        // An exception from any handler ends the loop, so the remaining handlers never see that
        // response.
        for(SubscriptionResponseHandler handler : handlers) {
            //Allow interruption between handlers.
            if(Thread.interrupted()) {
                throw new InterruptedException();
            }
            handler.handleResponse(response);
        }
    }
}
