package com.jallevo.library.dataset;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Represents a {@link DataSetProvider} that returns a new collection of data items
 * every time a change in the observed data set is detected.
 * The data set is also loaded once on subscription.
 * @param <T> The data set type (usually a collection) to provide.
 * @param <R> The data set rule represents the query to execute to load matching instances of T.
 */
public abstract class ReloadingDataSetProvider<T, R> implements DataSetProvider<T, R> {

    private static final int DEFAULT_DEBOUNCE_PERIOD_MS = 2000;

    private long updateDebouncePeriod = DEFAULT_DEBOUNCE_PERIOD_MS;
    private TimeUnit updateDebounceTimeUnit = TimeUnit.MILLISECONDS;

    /**
     * Constructs a new instance of a ReloadingDataSetProvider.
     */
    protected ReloadingDataSetProvider() {
    }

    /**
     * Constructs a reactive data set observable. The
     * client subscribers will receive a new data set with all matching items every time
     * an update to this data set is detected.
     * @param rule The data set rule to query and filter data items.
     * @return An observable that emits all matching data every time a change occurs.
     */
    @NonNull
    @Override
    public final Observable<T> getDataSet(R rule) {
        // A null rule is rejected immediately rather than failing later inside the stream.
        if(rule == null){
            throw  new IllegalArgumentException("Null data set rule provided.");
        }
        Observable<?> triggerObservable = onCreateUpdateTriggerObservable(rule);

        // This can be used to prevent multiple updates in a short period of time.
        if (updateDebouncePeriod > 0L) {
            // A burst of triggers yields at most one reload per period, taken from the last
            // trigger. With the default of 2000 ms, ten changes within 2 s cause one reload. A
            // period of 0 disables this.
            triggerObservable = triggerObservable.throttleLast(updateDebouncePeriod, updateDebounceTimeUnit);
        }

        Observable<T> datasetObservable = Observable.<T>create(subscriber -> {
            Thread subscriberThread = Thread.currentThread();
            // Because of subscribeOn, this is the io thread running the load. Unsubscribing, for
            // example when switchMap drops it, interrupts a blocking load.
            subscriber.add(Subscriptions.create(subscriberThread::interrupt));
            // The load waits until downstream requests at least one item. It then emits once and
            // completes. A null result or a thrown exception ends the whole data set stream with
            // an error.
            subscriber.setProducer((n) -> {
                if (n > 0) {
                    try {
                        T dataSet = onLoadDataSet(rule);
                        if (dataSet == null) {
                            throw new EntryNotFoundException();
                        }
                        subscriber.onNext(dataSet);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            });
        }).subscribeOn(Schedulers.io());

        // Only the newest pending trigger is kept. A new trigger cancels a load still in progress,
        // and startWith gives one load on subscription before any change arrives.
        return triggerObservable.onBackpressureLatest()
                .switchMap(ignored -> datasetObservable)
                .startWith(datasetObservable);
    }

    protected final void setUpdateDebouncePeriod(long time, TimeUnit timeUnit){
        // Zero is allowed and disables throttling. The new period only applies to observables
        // created after this call.
        if(time < 0L){
            throw new IllegalArgumentException("Invalid time argument, must be >= 0");
        }
        if(timeUnit == null){
            throw new NullPointerException("Null timeUnit parameter provided");
        }
        updateDebouncePeriod = time;
        updateDebounceTimeUnit = timeUnit;
    }

    /**
     * Constructs an observable to detect updates to the data set.
     * @param rule The data set rule to query and filter data items.
     * @return A new observable that will trigger a reload of the data set.
     */
    @NonNull
    protected abstract Observable<?> onCreateUpdateTriggerObservable(R rule);

    /**
     * Loads the data set that matches the provided rule.
     * @param rule The rule that represents the query to load a data set.
     * @return A data set with all matching items to the provided data rule, or null if none was found.
     */
    @WorkerThread
    @Nullable
    protected abstract T onLoadDataSet(R rule) throws Exception;
}
