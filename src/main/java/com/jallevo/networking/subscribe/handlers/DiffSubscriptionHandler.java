/*
 * Applies a "diff" subscription response to the local database through DiffDbUpdater, then records
 * its lastDiffId in SubscriptionIdStore as the last processed diff id and, when not behind, as the
 * latest known one; other response types are ignored.
 */
package com.jallevo.networking.subscribe.handlers;

import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;

import javax.inject.Inject;

/**
 * Processes the received diffs, updates the local db and reads and store the latest lastDiffId.
 */
class DiffSubscriptionHandler implements SubscriptionResponseHandler {
    private SubscriptionIdStore subscriptionIdStore;
    private DiffDbUpdater diffDbUpdater;

    @Inject
    public DiffSubscriptionHandler(SubscriptionIdStore subscriptionIdStore, DiffDbUpdater diffDbUpdater) {
        this.subscriptionIdStore = subscriptionIdStore;
        this.diffDbUpdater = diffDbUpdater;
    }

    @Override
    public void handleResponse(SubscribeResponse response) throws Exception {
        if ("diff".equals(response.type())) {
            DiffSubscribeResponse typedResponse = (DiffSubscribeResponse) response;
            diffDbUpdater.updateDiffsDb(typedResponse);

            // Checked after the database update but before any id is stored, so an interrupted
            // thread leaves both stored ids unchanged; Thread.interrupted also clears the flag.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }

            final long receivedDiffId = typedResponse.lastDiffId();
            subscriptionIdStore.setLastDiffEventId(receivedDiffId);
            // The latest known id only moves forward: with a stored latest of 120, a received 100
            // updates only the last id, while 130 updates both.
            if (receivedDiffId >= subscriptionIdStore.getLatestKnownDiffEventId()) {
                subscriptionIdStore.setLatestKnownDiffEventId(receivedDiffId);
            }
        }
    }
}
