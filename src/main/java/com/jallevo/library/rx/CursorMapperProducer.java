/*
 * Emits one mapped item per cursor row, paced by downstream requests. request() adds to a shared
 * counter and releases a semaphore permit. exhaust() takes a permit, emits up to the requested
 * count, and subtracts what it emitted. Unsubscribing also releases a permit, so a blocked exhaust
 * wakes and stops. The cursor is closed on every exit.
 */
package com.jallevo.library.rx;

import android.database.Cursor;
import android.support.annotation.WorkerThread;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.internal.operators.BackpressureUtils;
import rx.observers.SerializedSubscriber;
import rx.subscriptions.BooleanSubscription;

public class CursorMapperProducer<T> implements Producer {

    private Semaphore drainSemaphore ;
    private Func0<Cursor> cursorFactory;
    private Func1<Cursor, T> cursorMapper;
    private AtomicLong rowsRequested = new AtomicLong(0);
    private Subscription subscription;
    private Subscriber<? super T> subscriber;

    public CursorMapperProducer(Subscriber<? super T> subscriber, Func0<Cursor> cursorFactory, Func1<Cursor, T> cursorMapper) {
        this.subscriber = new SerializedSubscriber<>(subscriber, true);
        // The lambda reads drainSemaphore only when unsubscription runs, which is after the field
        // is assigned on the next line.
        this.subscription = BooleanSubscription.create(() -> drainSemaphore.release());
        this.drainSemaphore = new Semaphore(1);

        this.cursorFactory = cursorFactory;
        this.cursorMapper = cursorMapper;

        subscriber.add(subscription);
    }

    @Override
    public void request(long n) {
        if(n > 0){
            // getAndAddRequest caps the total at Long.MAX_VALUE instead of overflowing.
            BackpressureUtils.getAndAddRequest(rowsRequested, n);
            drainSemaphore.release();
        }
    }

    @WorkerThread
    public void exhaust(){
        Cursor cursor = null;
        try {
            cursor = cursorFactory.call();
            if(cursor == null) {
                throw new IllegalStateException("CursorFactory returned null.");
            }

            while (!subscription.isUnsubscribed()) {
                // The semaphore starts with one permit, so the first pass runs at once; later
                // passes wait for a request or an unsubscription.
                drainSemaphore.acquire();

                long emmited = 0;
                long requested = rowsRequested.get();
                while (!subscription.isUnsubscribed() && emmited < requested) {
                    if (cursor.moveToNext()) {
                        T item = cursorMapper.call(cursor);
                        subscriber.onNext(item);
                        ++emmited;
                    } else {
                        subscriber.onCompleted();
                        break;
                    }
                }

                // Only this pass's count is subtracted, so requests added meanwhile remain:
                // requested 10, emitted 10, with 5 more arriving, leaves 5.
                BackpressureUtils.produced(rowsRequested, emmited);

            }
        } catch(Throwable err){
            subscriber.onError(err);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }
}
