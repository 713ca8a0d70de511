/*
 * Builds the calls and reactive streams for a subscription to diff, notification and client-data
 * events. Each subscription request is built from the last event ids held in the id store at the
 * moment its call is created, so every new or retried request resumes from whatever ids the store
 * holds then. The response stream runs calls one at a time on demand, resubscribes after errors as
 * the retry strategy decides, and then splits large diff responses into smaller chunks before
 * handing them downstream.
 */
package com.jallevo.networking.subscribe;

import android.support.annotation.NonNull;

import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.utils.SLog;
import com.jallevo.networking.api.Call;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;
import com.jallevo.networking.subscribe.store.SubscriptionIdStore;
import com.jallevo.utils.Pair;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.observables.AsyncOnSubscribe;
import rx.observables.SyncOnSubscribe;

class SubscribeResponseCallsFactory implements SubscriptionCallsFactory {

    private static final String TAG = SubscribeResponseCallsFactory.class.getSimpleName();
    /**
     * Fraction of the request chunk size used as the split size for diff responses; the split size
     * never drops below 15000 entries, so this factor only matters for chunk sizes above 300000.
     */
    private static final float DIFF_CHUNK_REDUCTION_FACTOR = 0.05f;

    private SubscriptionApi subscriptionApi;
    private SubscriptionIdStore subscriptionIdStore;
    private RetryStrategy retryStrategy;

    @Inject
    SubscribeResponseCallsFactory(SubscriptionApi subscriptionApi,
                                  SubscriptionIdStore subscriptionIdStore,
                                  RetryStrategy retryStrategy) {
        this.subscriptionApi = subscriptionApi;
        this.subscriptionIdStore = subscriptionIdStore;
        this.retryStrategy = retryStrategy;
    }

    @Override
    public Call<? extends SubscribeResponse> nextSubscriptionCall(int chunkSize) {
        // Creates a new, unexecuted call each time; the stream executes it synchronously.
        return subscriptionApi.subscribe(nextRequest(chunkSize));
    }

    private SubscriptionRequest nextRequest(int chunkSize) {
        // Reads all three last event ids from the store on every call; the 60L value and chunkSize
        // are passed through unchanged.
        return new SubscriptionRequest("diff,notifications,clientdata",
                subscriptionIdStore.getLastDiffEventId(),
                subscriptionIdStore.getLastNotificationEventId(),
                subscriptionIdStore.getLastClientDataEventId(),
                60L, chunkSize);
    }

    @Override
    public Call<DiffSubscribeResponse> latestDiffEntriesCall(int lastCount) {
        return subscriptionApi.getLatestDiffEntries(lastCount);
    }

    @Override
    public Observable<? extends SubscribeResponse> subscriptionResponseStream(int chunkSize) {
        // Each request from downstream triggers a new subscription call, executed one at a time.
        Observable<? extends SubscribeResponse> subscriptionResponse = Observable.create(AsyncOnSubscribe.createStateless((Long requested, Observer<? super Observable<? extends SubscribeResponse>> subscriber) -> {
            // Emits one inner observable per downstream request; its state is a freshly created
            // call, executed synchronously to emit exactly one response and complete, and the call
            // is handed to cancel() when that inner subscription ends.
            subscriber.onNext(Observable.create(SyncOnSubscribe.createSingleState(() -> nextSubscriptionCall(chunkSize),
                    (Call<? extends SubscribeResponse> subscribeResponseCall, Observer<? super SubscribeResponse> callObserver) -> {
                        try {
                            SLog.i(TAG, "Requesting next batch of subscription events...");
                            // Any throwable from execute, checked or not, becomes onError and
                            // reaches the retry logic below.
                            callObserver.onNext(subscribeResponseCall.execute());
                            callObserver.onCompleted();
                        } catch (Throwable throwable) {
                            callObserver.onError(throwable);
                        }
                    },
                    call -> call.cancel())));
        }))
                .rebatchRequests(1)
                .compose(addErrorRetrying())
                .compose(addDiffResponseSplitting(chunkSize));
        // Because of rebatchRequests(1), upstream is asked for one response at a time, so at most
        // one call runs at once.
        return subscriptionResponse;
    }

    @Override
    public Observable<Long> latestDiffId() {
        // Passes a count of 0 and reads only lastDiffId from the response; nothing is retried
        // here, so a failed call reaches the subscriber as onError.
        return Observable.create(SyncOnSubscribe.createSingleState(() -> latestDiffEntriesCall(0),
                (Call<DiffSubscribeResponse> diffSubscribeResponseCall, Observer<? super Long> observer) -> {
                    try {
                        DiffSubscribeResponse response = diffSubscribeResponseCall.execute();
                        observer.onNext(response.lastDiffId());
                        observer.onCompleted();
                    } catch (Throwable throwable) {
                        observer.onError(throwable);
                    }
                },
                call -> call.cancel()));
    }

    /**
     * The attempt number from range keeps rising across resubscriptions within one subscription,
     * so it counts every error seen so far, not only consecutive ones.
     */
    private Observable.Transformer<SubscribeResponse, SubscribeResponse> addErrorRetrying() {
        // Pairs each error with its retry attempt number and lets the retry strategy decide the delay.
        return subscribeResponseObservable -> subscribeResponseObservable
                .doOnError(throwable -> SLog.w(TAG, "Error while getting next subscription response", throwable))
                .retryWhen(errorObservable -> errorObservable
                        .zipWith(Observable.range(0, Integer.MAX_VALUE), (Throwable throwable, Integer retryCount) -> new Pair<>(throwable, retryCount))
                        .flatMap((Pair<Throwable, Integer> errorAndRetryCount) -> {
                            Throwable error = errorAndRetryCount.first;
                            int retryCount = errorAndRetryCount.second;

                            Observable<Long> observable;
                            if (retryStrategy.shouldRetry(error, retryCount)) {
                                long retryAfter = retryStrategy.retryAfter(error, retryCount);
                                SLog.w(TAG, "Retrying in %d seconds...", retryAfter);
                                // The timer's emission makes retryWhen resubscribe, which creates
                                // a fresh call from the store's current ids.
                                observable = Observable.timer(retryAfter, TimeUnit.SECONDS);
                            } else {
                                // Returning an error here ends the whole stream with that error.
                                observable = Observable.error(error);
                            }
                            return observable;
                        }));
    }

    @NonNull
    private Observable.Transformer<SubscribeResponse, SubscribeResponse> addDiffResponseSplitting(int chunkSize) {
        // Splits successful non-empty diff responses into several smaller diff responses.
        return subscribeResponseObservable -> subscribeResponseObservable.flatMap(subscribeResponse -> {
            // Unsuccessful responses, non-diff types and empty diffs pass through unchanged; the
            // cast relies on a successful response of type "diff" being a DiffSubscribeResponse.
            if (subscribeResponse.isSuccessful() && "diff".equals(subscribeResponse.type())) {
                DiffSubscribeResponse diffResponse = (DiffSubscribeResponse) subscribeResponse;
                if (!diffResponse.entries().isEmpty()) {
                    // All chunks are emitted in one synchronous loop; BUFFER mode holds any that
                    // downstream has not yet requested.
                    return Observable.create((Emitter<SubscribeResponse> emitter) -> {
                        try {
                            int totalDiffCount = diffResponse.entries().size();
                            // With chunkSize 100000, 100000 * 0.05 = 5000, so 15000 is used; with
                            // 400000 the product is 20000. The float result is truncated to int.
                            int splitChunkSize = (int) Math.max(15000.0f, chunkSize * DIFF_CHUNK_REDUCTION_FACTOR);
                            for (int startIndex = 0; startIndex < totalDiffCount; startIndex += splitChunkSize) {
                                // Shrinks only the final slice: for 40000 entries and size 15000
                                // the slices are [0,15000), [15000,30000) and [30000,40000), the
                                // last resized to 10000, after which startIndex reaches 40000 and
                                // the loop ends.
                                if (startIndex + splitChunkSize > totalDiffCount) {
                                    splitChunkSize = totalDiffCount - startIndex;
                                }
                                List<PCDiffEntry> chunk = diffResponse.entries().subList(startIndex, startIndex + splitChunkSize);
                                // Each chunk but the final one carries the diffId of its own last
                                // entry as its last diff id; the final one carries the response's.
                                long chunkLastDiffId = startIndex + splitChunkSize < totalDiffCount ? (chunk.get(chunk.size() - 1).diffId()) : diffResponse.lastDiffId();
                                // Every chunk keeps the original result code and message.
                                DiffSubscribeResponse chunkedResponse = new DiffSubscribeResponse(
                                        diffResponse.resultCode(),
                                        diffResponse.message(),
                                        chunkLastDiffId,
                                        chunk);
                                emitter.onNext(chunkedResponse);
                            }
                            emitter.onCompleted();
                        } catch (Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    }, Emitter.BackpressureMode.BUFFER);
                }
            }
            return Observable.just(subscribeResponse);
        });
    }

}
