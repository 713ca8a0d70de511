/*
 * Immutable snapshot of a diff sync's progress, built only through the four factory methods, which
 * fix the state tag and decide which fields carry meaning. Progress is expressed as event ids,
 * from lastSynced up to latestKnown, with maxSteps stored as the step size.
 */
package com.jallevo.networking.subscribe;

public class DiffSyncState {

    public static DiffSyncState forStart(long maxSteps, long lastSynced, long latestKnown) {
        return new DiffSyncState(State.STARTED, maxSteps, null, lastSynced, latestKnown);
    }

    public static DiffSyncState forProgress(long maxSteps, long lastSynced, long latestKnown) {
        return new DiffSyncState(State.PROGRESS, maxSteps, null, lastSynced, latestKnown);
    }

    public static DiffSyncState forError(long maxSteps, Throwable throwable) {
        // Failures carry the throwable and use -1 for both event ids, so the ids hold no position
        // in FAILED.
        return new DiffSyncState(State.FAILED, maxSteps, throwable,  -1, -1);
    }

    public static DiffSyncState forSuccess(long maxSteps, long lastSynced) {
        // Both ids are set to lastSynced, so forSuccess(100, 42) reports 42 as last synced and 42
        // as latest known.
        return new DiffSyncState(State.FINISHED, maxSteps, null, lastSynced, lastSynced);
    }

    public enum State {
        STARTED,
        FINISHED,
        FAILED,
        PROGRESS
    }

    private long syncStepSize;
    private long lastSyncedEventId;
    private long latestKnownEventId;
    private Throwable throwable;
    private State currentState;

    private DiffSyncState(State state, long maxSteps, Throwable throwable, long lastSynced, long latestKnown) {
        currentState = state;
        syncStepSize = maxSteps;
        this.throwable = throwable;
        lastSyncedEventId =  lastSynced;
        latestKnownEventId = latestKnown;
    }

    public State currentState() {
        return currentState;
    }

    public long syncStepSize() {
        return syncStepSize;
    }

    public long lastSyncedEventId() {
        return lastSyncedEventId;
    }


    public long latestKnownEventId() {
        return latestKnownEventId;
    }

    public Throwable error() {
        return throwable;
    }


}
