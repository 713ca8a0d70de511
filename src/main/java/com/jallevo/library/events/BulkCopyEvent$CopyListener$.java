/*
 * Casts an untyped event to BulkCopyEvent and hands it to the given CopyListener's main-thread
 * callback; other types fail the cast.
 */
package com.jallevo.library.events;

import com.jallevo.library.clients.EventDriver;

public abstract class BulkCopyEvent$CopyListener$ implements EventDriver.EventMainThreadListener<BulkCopyEvent> {
    public static void onEventMainThread(BulkCopyEvent.CopyListener listener, Object event) {
        listener.onEventMainThread((BulkCopyEvent) event);
    }
}
