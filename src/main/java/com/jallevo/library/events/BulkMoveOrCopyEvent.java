/*
 * Shared base of the bulk copy and move events, holding the response given at construction;
 * toString prints one fixed label for both subclasses.
 */
package com.jallevo.library.events;

import com.jallevo.library.networking.task.copy.BulkCopyOrMoveResponse;

public abstract class BulkMoveOrCopyEvent {

    private BulkCopyOrMoveResponse response;

    public BulkMoveOrCopyEvent(BulkCopyOrMoveResponse response) {
        this.response = response;
    }

    public BulkCopyOrMoveResponse getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "MoveOrCopyEvent{" +
                "response=" + response +
                '}';
    }
}
