/*
 * Value object describing one step of the initial sync: started, progress, finished or failed,
 * each made by its own factory method since the constructor is private. InitialSyncListener reads
 * the state and routes to the matching callback, reading progress only for Progress events and the
 * exception only for Failed ones.
 */
package com.jallevo.library.networking.subscribe.initialsync;

import com.jallevo.library.networking.subscribe.SubscriptionManager;

public class InitialSyncEvent {

    private SubscriptionManager.InitialSyncState state;
    /**
     * Set to -1 by every factory except forProgress.
     */
    private int progress;
    private Exception exception;

    public static InitialSyncEvent forStart() {
        return new InitialSyncEvent(SubscriptionManager.InitialSyncState.Started, -1, null);
    }

    public static InitialSyncEvent forFinish() {
        return new InitialSyncEvent(SubscriptionManager.InitialSyncState.Finished, -1, null);
    }

    public static InitialSyncEvent forProgress(int progress) {
        return new InitialSyncEvent(SubscriptionManager.InitialSyncState.Progress, progress, null);
    }

    public static InitialSyncEvent forFailure(Exception e) {
        return new InitialSyncEvent(SubscriptionManager.InitialSyncState.Failed, -1, e);
    }

    private InitialSyncEvent(SubscriptionManager.InitialSyncState syncState, int progress, Exception e) {
        this.state = syncState;
        this.progress = progress;
        this.exception = e;
    }

    public SubscriptionManager.InitialSyncState getState() {
        return state;
    }

    public Exception getException() {
        return exception;
    }

    public int getProgress() {
        return progress;
    }
}
