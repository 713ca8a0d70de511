/*
 * Receives the single combined result of a bulk copy or move run.
 */
package com.jallevo.library.networking.task.copy;

public interface BulkCopyOrMoveCallback {
    public void onResponse(BulkCopyOrMoveResponse response);
}
