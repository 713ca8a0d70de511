/*
 * Move subtype of BulkMoveOrCopyEvent holding the same response; it offers a plain EventListener
 * and a main-thread listener, and MoveListener adds nothing to MainThreadListener.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.networking.task.copy.BulkCopyOrMoveResponse;

public class BulkMoveEvent extends BulkMoveOrCopyEvent {

    public BulkMoveEvent(BulkCopyOrMoveResponse response) {
        super(response);
    }

    public interface Listener extends EventDriver.EventListener<BulkMoveEvent> {
    }

    public interface MainThreadListener extends EventDriver.EventMainThreadListener<BulkMoveEvent>{

    }

    public interface MoveListener extends MainThreadListener {
    }
}
