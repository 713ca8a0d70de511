/*
 * Lets a subscriber pull subscription responses one at a time with backpressure. request() hands
 * out permits on a semaphore, and exhaust() runs a loop on the calling thread that waits for a
 * permit, builds a call from the factory, runs it synchronously and emits the result.
 * Unsubscribing releases the semaphore so a blocked loop can wake and exit. It also cancels the
 * most recently registered call.
 */
package com.jallevo.networking.subscribe;

import android.support.annotation.WorkerThread;

import com.jallevo.library.utils.SLog;
import com.jallevo.networking.api.Call;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;

import java.util.concurrent.Semaphore;

import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func0;
import rx.observers.SerializedSubscriber;
import rx.subscriptions.BooleanSubscription;
import rx.subscriptions.MultipleAssignmentSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Runs one call at a time on the calling thread. exhaust() blocks until the subscriber requests
 * more, and unsubscribing cancels the latest call made.
 */
class SubscribeResponseProducer implements Producer {

    private Func0<Call<? extends SubscribeResponse>> callFactory;
    private Semaphore drainSemaphore;
    private Subscriber<? super SubscribeResponse> subscriber;
    private Subscription subscription;
    private final MultipleAssignmentSubscription callSubscription =
            new MultipleAssignmentSubscription();
    private volatile boolean unbounded;

    SubscribeResponseProducer(Subscriber<? super SubscribeResponse> subscriber,
            Func0<Call<? extends SubscribeResponse>> callFactory) {
        // Emissions and errors go through a serialized wrapper, while both subscriptions are added
        // to the original subscriber so its unsubscription tears them down.
        this.subscriber = new SerializedSubscriber<>(subscriber, true);
        // Unblocks a waiting exhaust() loop once unsubscribed.
        this.subscription = BooleanSubscription.create(() -> drainSemaphore.release());
        // One initial permit lets the first loop pass run before any request arrives.
        this.drainSemaphore = new Semaphore(1);
        this.callFactory = callFactory;

        subscriber.add(subscription);
        subscriber.add(callSubscription);
    }

    @Override
    public void request(long n) {
        if (n == Long.MAX_VALUE) {
            // An unbounded request switches exhaust() to stop waiting for permits.
            unbounded = true;
        }
        // Permits never exceed one, so requests do not add up: request(5) then request(3) while
        // the loop is blocked wakes it for a single pass.
        if (n > 0 && drainSemaphore.availablePermits() == 0) {
            drainSemaphore.release();
        }
    }

    @WorkerThread
    public void exhaust() {
        try {
            while (!subscription.isUnsubscribed()) {
                if (!unbounded) {
                    // Blocks until request() or unsubscription releases a permit.
                    drainSemaphore.acquire();
                }
                SLog.e("DiffProducer", "Received request for next Subscription.");
                Call<? extends SubscribeResponse> call = callFactory.call();

                // Registering cancel before the check means an unsubscribe from here on cancels
                // this call.
                callSubscription.set(Subscriptions.create(call::cancel));
                if (subscription.isUnsubscribed()) {
                    return;
                }

                if (!subscription.isUnsubscribed()) {
                    // execute() blocks this thread until the response arrives.
                    subscriber.onNext(call.execute());
                }
            }
        } catch (Throwable e) {
            // Failures after unsubscribing, including an interrupted acquire, are dropped.
            if (!subscription.isUnsubscribed()) {
                subscriber.onError(e);
            }
        }
    }
}
