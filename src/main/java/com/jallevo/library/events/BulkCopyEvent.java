/*
 * Copy subtype of BulkMoveOrCopyEvent that only passes the response through, so subscribers can
 * tell a copy from a move by the event's class.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.networking.task.copy.BulkCopyOrMoveResponse;

public class BulkCopyEvent extends BulkMoveOrCopyEvent {

    public BulkCopyEvent(BulkCopyOrMoveResponse response) {
        super(response);
    }

    public interface CopyListener extends EventDriver.EventMainThreadListener<BulkCopyEvent> {
        void onEventMainThread(BulkCopyEvent event);
    }


}
