package com.jallevo.library.networking.subscribe.initialsync;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.networking.subscribe.SubscriptionManager;

/**
 * Dispatches each initial sync event on the main thread to the callback for its state. The
 * dispatch is final, so subclasses implement the callbacks only.
 */
public abstract class InitialSyncListener implements EventDriver.EventMainThreadListener<InitialSyncEvent> {

    @Override
    public final void onEventMainThread(InitialSyncEvent event) {
        // Every event is handed to the subscription manager before the callbacks run
        BaseApplication.getInstance().getSubscriptionManager().consumeEvent(event);
        // Failed passes the event's exception and Progress passes its value; Started and Finished
        // pass nothing. Any other state runs no callback.
        SubscriptionManager.InitialSyncState state = event.getState();
        switch (state) {
            case Started:
                onInitialSyncStarted();
                break;
            case Finished:
                onInitialSyncFinished();
                break;
            case Failed:
                onInitialSyncFailed(event.getException());
                break;
            case Progress:
                onInitialSyncProgress(event.getProgress());
                break;
            default:
                break;
        }
    }

    /**
     * Initial sync has started
     */
    public abstract void onInitialSyncStarted();

    /**
     * Initial sync has finished
     */
    public abstract void onInitialSyncFinished();

    /**
     * Initial sync finished with error
     * @param e the error reported by the failed sync
     */
    public abstract void onInitialSyncFailed(Exception e);

    /**
     * Initial sync progress obtained. This method reports on progress change
     * @param progress the progress
     */
    public abstract void onInitialSyncProgress(int progress);



}
