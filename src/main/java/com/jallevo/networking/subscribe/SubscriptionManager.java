/*
 * Keeps a long-running subscription stream of server events open while the account is authorized
 * and the app is in the foreground, and publishes catch-up progress as DiffSyncState values. A
 * combined stream of app, account and network state decides when to start or stop the stream; the
 * event stream itself runs on its own single-thread executor. Each response goes to the injected
 * handler, then to an internal handler that republishes it and compares its last diff id with the
 * stored latest known id to move the catch-up state. threadLock guards the active stream
 * subscription; stateLock guards the current subscription and sync states.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.account.AccountState;
import com.jallevo.account.AccountStateProvider;
import com.jallevo.library.ApplicationState;
import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.networking.NetworkState;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.subscribe.handlers.SubscriptionResponseHandler;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;
import com.jallevo.utils.Pair;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class SubscriptionManager {

    private static final String TAG = SubscriptionManager.class.getSimpleName();

    /**
     * Guards subscriptionStreamSubscription, so at most one event stream is active at a time.
     */
    private final Object  threadLock = new Object();

    /**
     * Guards subscriptionState and currentDiffSyncState, which are written from stream callbacks
     * and read from callers.
     */
    private final Object stateLock = new Object();

    private Subscription stateSubscription;

    private Subscription subscriptionStreamSubscription;

    private Subject<DiffSyncState,DiffSyncState> diffSyncStateSubject;

    private RealSubscriptionStreamProvider subscriptionStreamProvider;

    private SubscriptionResponseHandler subscriptionResponseHandler;

    private SubscriptionCallsFactory subscriptionCallsFactory;

    private SubscriptionState subscriptionState;

    private DiffSyncState currentDiffSyncState;

    private SubscriptionIdStore subscriptionIdStore;

    /**
     * Read once from the strategy in the constructor and reused for every stream and every
     * DiffSyncState built here.
     */
    private int eventChunkSize;

    // Publishes every response and tracks the catch-up progress for diff responses.
    private final SubscriptionResponseHandler diffResponseHandler = response -> {
        subscriptionStreamProvider.diffResponseSubject().onNext(response);
        if ("diff".equals(response.type())) {
            DiffSubscribeResponse typedResponse = (DiffSubscribeResponse) response;
            if (isDoingCatchup()) {
                final long chunkLastDiffId = typedResponse.lastDiffId();
                final long latestKnownDiffId = subscriptionIdStore.getLatestKnownDiffEventId();
                // For example, a chunk ending at 150 with a latest known id of 150 reports
                // success, while one ending at 120 reports progress towards 150.
                if (chunkLastDiffId >= latestKnownDiffId) {
                    setCatchupState(DiffSyncState.forSuccess(eventChunkSize, chunkLastDiffId));
                } else {
                    setCatchupState(DiffSyncState.forProgress(eventChunkSize, chunkLastDiffId, latestKnownDiffId));
                }
            }
        }
    };

    public SubscriptionManager(
            ApplicationStateProvider applicationStateProvider,
            AccountStateProvider accountStateProvider,
            NetworkStateObserver networkStateObserver,
            ChunkSizeStrategy chunkSizeStrategy,
            SubscriptionIdStore subscriptionIdStore,
            RealSubscriptionStreamProvider streamProvider,
            SubscriptionCallsFactory subscriptionCallsFactory,
            SubscriptionResponseHandler subscriptionResponseHandler
    ) {
        // BehaviorSubject replays the latest sync state to each new subscriber; the serialized
        // wrapper lets setCatchupState be called from the executor, io and computation threads.
        this.diffSyncStateSubject = BehaviorSubject.<DiffSyncState>create().toSerialized();
        this.subscriptionStreamProvider = streamProvider;
        this.subscriptionCallsFactory = subscriptionCallsFactory;
        this.subscriptionResponseHandler = subscriptionResponseHandler;
        this.subscriptionIdStore = subscriptionIdStore;
        this.eventChunkSize = chunkSizeStrategy.nextSubsciptionEventChunkSize();

        // Must run after eventChunkSize is set, because every DiffSyncState built here takes the
        // chunk size.
        initializeInitialSyncState(subscriptionIdStore);
        initializeSubscriptionState(applicationStateProvider, accountStateProvider, networkStateObserver);
    }

    private void initializeSubscriptionState(ApplicationStateProvider applicationStateProvider,
                                             AccountStateProvider accountStateProvider,
                                             NetworkStateObserver networkStateObserver) {
        // Snapshot taken synchronously so that startSubscription has a state to check before the
        // combined stream's first emission arrives.
        subscriptionState = new SubscriptionState(applicationStateProvider.getState(),
                accountStateProvider.getAccountState(), networkStateObserver.currentState());

        // startWith on each source makes combineLatest emit at once from current values; network
        // changes are delayed by 200 ms, and distinctUntilChanged uses SubscriptionState.equals to
        // drop repeats. takeUntil passes the first non-authorized state through and then
        // completes, so the subscriber still stops the event stream for it.
        stateSubscription = Observable.combineLatest(
                applicationStateProvider.getStateStream().startWith(applicationStateProvider.getState()),
                accountStateProvider.getAccountStateObservable()
                        .startWith(new Pair<>(accountStateProvider.getAccountState(), accountStateProvider.getAccountState()))
                        .map(accountStateDiff -> accountStateDiff.second),
                networkStateObserver.getStateObservable()
                        .delay(200, TimeUnit.MILLISECONDS)
                        .startWith(networkStateObserver.currentState()),
                SubscriptionState::new
        )
                .distinctUntilChanged()
                .observeOn(Schedulers.computation())
                .takeUntil(state -> state.currentAccountState != AccountState.AUTHORIZED)
                .subscribe(subscriptionState -> {
                    SLog.d(TAG, "Subscription state changed: " + subscriptionState);
                    synchronized (stateLock){
                        this.subscriptionState = subscriptionState;
                    }
                    if(subscriptionState.currentAccountState == AccountState.AUTHORIZED){
                        if(subscriptionRunAllowed(subscriptionState)){
                           startSubscription();
                        }else{
                            stopSubscription();
                        }
                    }else{
                        stopSubscription();
                        // Once the account leaves the authorized state this subscription is
                        // dropped for good; no later state change restarts the stream.
                        if (stateSubscription != null) {
                            stateSubscription.unsubscribe();
                        }
                    }
                });
    }

    /**
     * Starts catch-up when either stored id is unset (zero or less) or the server is ahead of the
     * local id; for example, latest 120 and local 100 give a start state, while latest 100 and
     * local 120 count as already finished at 100.
     */
    private void initializeInitialSyncState(SubscriptionIdStore subscriptionIdStore) {
        DiffSyncState currentDiffSyncState = null;
        final long latestKnownDiffId = subscriptionIdStore.getLatestKnownDiffEventId();
        final long lastLocalDiffId = subscriptionIdStore.getLastDiffEventId();

        if(latestKnownDiffId <=0 || lastLocalDiffId <= 0 || latestKnownDiffId > lastLocalDiffId) {
            currentDiffSyncState = DiffSyncState.forStart(eventChunkSize, lastLocalDiffId, latestKnownDiffId);
        } else {
            currentDiffSyncState = DiffSyncState.forSuccess(eventChunkSize, latestKnownDiffId);
        }

        setCatchupState(currentDiffSyncState);
    }

    public Observable<DiffSyncState.State> initialSyncState() {
        return diffSyncState().map(diffSyncState -> diffSyncState.currentState());
    }

    /**
     * onBackpressureLatest lets a slow consumer skip intermediate states and still get the newest
     * one.
     */
    public Observable<DiffSyncState> diffSyncState() {
        return this.diffSyncStateSubject.asObservable()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.computation());
    }

    /**
     * True for every state except FINISHED, so a failed catch-up still counts as in progress.
     */
    public boolean isDoingCatchup() {
        synchronized (stateLock){
            final DiffSyncState.State currentState = currentDiffSyncState.currentState();
            return currentState != DiffSyncState.State.FINISHED;
        }
    }

    /**
     * Clears the stored ids and recomputes the start state, but does not reopen the stream; that
     * happens on the next allowed state change or call to restartDiff.
     */
    public void resetState() {
        stopSubscription();
        subscriptionIdStore.reset();
        initializeInitialSyncState(subscriptionIdStore);
    }

    public void restartDiff(){
        startSubscription();
    }

    /**
     * Returns false without touching anything when the account is not authorized or the app is not
     * in the foreground. A FAILED catch-up is reset to a fresh start from the stored ids before
     * the stream is reopened.
     */
    protected final boolean startSubscription() {
        synchronized (stateLock){
            if(!subscriptionRunAllowed(subscriptionState)){
                return false;
            }
        }

        if(currentDiffSyncState != null
                && currentDiffSyncState.currentState() == DiffSyncState.State.FAILED){
            setCatchupState(DiffSyncState.forStart(eventChunkSize, subscriptionIdStore.getLastDiffEventId(), subscriptionIdStore.getLatestKnownDiffEventId()));
        }

        startReceivingEvents(true);
        return true;
    }

    protected void stopSubscription() {
        unsubscribeDiffActions();
    }

    /**
     * Network state plays no part here; it only makes the combined stream emit again, which
     * retries the start.
     */
    private boolean subscriptionRunAllowed(SubscriptionState subscriptionState) {
        return subscriptionState.currentAccountState == AccountState.AUTHORIZED
                && subscriptionState.applicationState == ApplicationState.IN_FOREGROUND;
    }

    /**
     * The whole body holds threadLock, so an already active stream makes this a no-op. Each stream
     * gets its own executor, shut down on unsubscribe, and a stream that completes or errors
     * clears its own subscription so a later start can open a new one.
     */
    private void startReceivingEvents(boolean queryLatestDiffId) {
        synchronized (threadLock){
            if(subscriptionStreamSubscription != null
                    && !subscriptionStreamSubscription.isUnsubscribed()){
                return;
            }

        final ExecutorService executor = Executors.newSingleThreadExecutor();
        Observable<? extends SubscribeResponse> subscriptionStreamObservable = subscriptionCallsFactory
                .subscriptionResponseStream(eventChunkSize)
                .subscribeOn(Schedulers.from(executor))
                .doOnUnsubscribe(()->{
                    executor.shutdownNow();
                    SLog.i(TAG,"Stopped listening for subscription events.");
                })
                .doAfterTerminate(() -> unsubscribeDiffActions());

        // startWith subscribes to the latest-id query first and to the event stream only after it
        // completes. The query stores the server's latest id, marks catch-up as started when it is
        // ahead of the local id, and emits no responses.
        if(queryLatestDiffId){
            subscriptionStreamObservable = subscriptionStreamObservable
                    .startWith(subscriptionCallsFactory
                            .latestDiffId()
                            .subscribeOn(Schedulers.io())
                            .flatMap(latestDiffId->{
                                subscriptionIdStore.setLatestKnownDiffEventId(latestDiffId);

                                final long lastDiffId = subscriptionIdStore.getLastDiffEventId();
                                if(latestDiffId > lastDiffId){
                                    setCatchupState(DiffSyncState.forStart(eventChunkSize, lastDiffId, latestDiffId));
                                }

                               return Observable.empty();
                            }));
        }

        synchronized (threadLock){
            this.subscriptionStreamSubscription = subscriptionStreamObservable
                    .subscribe(this::onNextSubscribeResponse, this::onSubscriptionFailure);
        }
        }
    }

    /**
     * Non-timeout failures become an ApiException, and responses without a type are dropped. The
     * injected handler runs before the internal diff handler, and any other throwable marks the
     * catch-up failed and closes the stream.
     */
    final void onNextSubscribeResponse(SubscribeResponse response) {
        SLog.i(TAG, "Received next batch of subscription events response.");
        SLog.d(TAG, "Response data: %s", response);

        try{
            // A failed response with result code 6002 (timeout reached) is not treated as an error.
            if(!response.isSuccessful() && response.resultCode() != SubscribeResponse.ERROR_TIMEOUT_REACHED){
                throw new ApiException(response.resultCode(), response.message());
            }

            if(response.type() == null){
                return;
            }

            subscriptionResponseHandler.handleResponse(response);
            diffResponseHandler.handleResponse(response);
        }catch (InterruptedException e){
            // Do nothing...
        } catch (Throwable e){
            onSubscriptionFailure(e);
            unsubscribeDiffActions();
        }
    }

    /**
     * Outside catch-up an error is only logged; the published sync state stays unchanged.
     */
    final void onSubscriptionFailure(Throwable e){
        SLog.e(TAG, "Error while trying to receive next subscription event.", e);

        if(isDoingCatchup()){
            setCatchupState(DiffSyncState.forError(eventChunkSize, e));
        }
    }

    /**
     * Nulling the field after unsubscribing lets startReceivingEvents open a new stream; repeated
     * calls do nothing.
     */
    final void unsubscribeDiffActions() {
        synchronized (threadLock){
            if(subscriptionStreamSubscription != null){
                this.subscriptionStreamSubscription.unsubscribe();
                this.subscriptionStreamSubscription = null;
            }
        }
    }

    /**
     * The field is written under stateLock, but the emission happens outside it, so subscribers do
     * not run while the lock is held.
     */
    private void setCatchupState(DiffSyncState diffState){
        synchronized (stateLock){
            this.currentDiffSyncState = diffState;
        }
        this.diffSyncStateSubject.onNext(diffState);
    }

    /**
     * Value type for distinctUntilChanged; equals and hashCode call methods on each field, so all
     * three must be non-null.
     */
    private static class SubscriptionState {
        private final ApplicationState applicationState;
        private final AccountState currentAccountState;
        private final NetworkState networkState;

        private SubscriptionState(ApplicationState applicationState, AccountState currentAccountState, NetworkState networkState) {
            this.applicationState = applicationState;
            this.currentAccountState = currentAccountState;
            this.networkState = networkState;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SubscriptionState that = (SubscriptionState) o;

            return applicationState == that.applicationState
                    && currentAccountState == that.currentAccountState
                    && networkState.equals(that.networkState);

        }

        @Override
        public int hashCode() {
            int result = applicationState.hashCode();
            result = 31 * result + currentAccountState.hashCode();
            result = 31 * result + networkState.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "SubscriptionState{" +
                    "applicationState=" + applicationState +
                    ", currentAccountState=" + currentAccountState +
                    ", networkState=" + networkState +
                    '}';
        }
    }
}
