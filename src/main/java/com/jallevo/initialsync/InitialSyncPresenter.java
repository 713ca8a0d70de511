/*
 * Bridges the SubscriptionManager's diff sync state stream to an InitialSyncView. Each state is
 * observed on the Android main thread and passed through RxPresenter's deliver() so that it
 * reaches a view. A stream error is shown as an error DiffSyncState built by forError.
 */
package com.jallevo.initialsync;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.networking.subscribe.DiffSyncState;
import com.jallevo.networking.subscribe.SubscriptionManager;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class InitialSyncPresenter extends RxPresenter<InitialSyncView> {

    private SubscriptionManager subscriptionManager;

    @Inject
    InitialSyncPresenter(SubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;

    }

    void startDiffStateSubscription() {
        // The subscription is handed to add() rather than kept in a field, so this class holds no
        // reference to it.
        add(subscriptionManager.diffSyncState()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<DiffSyncState>deliver())
                .subscribe(deliveredSyncState -> deliveredSyncState.split(InitialSyncView::displaySyncState,
                        (view, throwable) -> view.displaySyncState(DiffSyncState.forError(-1L, throwable)))));
    }
}
