package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.responses.ClientDataSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import javax.inject.Inject;

/**
 * Internal helper class to handle the {@link ClientDataSubscribeResponse} that simply
 * updates its client data id stored in the {@link SubscriptionIdStore}
 */
class ClientDataSubscriptionHandler implements SubscriptionResponseHandler {

    private SubscriptionIdStore subscriptionIdStore;

    @Inject
    public ClientDataSubscriptionHandler(SubscriptionIdStore subscriptionIdStore) {
        this.subscriptionIdStore = subscriptionIdStore;
    }

    /**
     * Acts only on responses typed "clientdata" and ignores all others, so it can sit alongside
     * other handlers.
     */
    @Override
    public void handleResponse(SubscribeResponse response) throws Exception {
        if("clientdata".equals(response.type())) {
            // The cast relies on every "clientdata" response being a ClientDataSubscribeResponse;
            // any other class throws ClassCastException.
            ClientDataSubscribeResponse typedResponse = (ClientDataSubscribeResponse) response;
            subscriptionIdStore.setLastClientDataId(typedResponse.lastClientDataId());
        }
    }
}
