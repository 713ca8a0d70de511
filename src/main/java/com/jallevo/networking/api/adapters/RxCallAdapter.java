/*
 * Adapts calls to RxJava Observables. The factory accepts only methods whose declared return type
 * is raw Observable, and it takes the type argument as the response type. Subscribing runs a clone
 * of the call synchronously on the subscribing thread and emits its result or results.
 * Unsubscribing cancels that clone.
 */
package com.jallevo.networking.api.adapters;

import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.api.Call;
import com.jallevo.networking.api.CallAdapter;
import com.jallevo.networking.api.MultiCall;
import com.jallevo.utils.Types;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Lets interface methods return rx.Observable&lt;T&gt;. Each subscription runs a fresh copy of the
 * call: one request emits its response, a list of requests emits one response per request, in
 * order. Unsubscribing cancels the call.
 */
public class RxCallAdapter<T> implements CallAdapter<T, Observable<T>> {

    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(ApiComposer apiComposer, Method annotatedMethod) {
            Type returnType = annotatedMethod.getGenericReturnType();
            // Returning null leaves the method to another factory.
            if (Types.getRawType(returnType) != Observable.class) {
                return null;
            }
            // The first type argument gives the response type, so Observable<List<Foo>> yields
            // List<Foo>.
            return new RxCallAdapter<>(getParameterUpperBound(0, returnType));
        }
    };

    private final Type responseType;

    private RxCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Observable<T> adapt(final Call<T> call) {
        return Observable.unsafeCreate(subscriber -> {
            // Cloning gives each subscriber an unexecuted call, so the same Observable can be
            // subscribed to more than once.
            Call<T> runningCall = call.clone();
            // Unsubscribing cancels the running clone, which ends its network work.
            subscriber.add(Subscriptions.create(runningCall::cancel));
            try {
                T response = runningCall.execute();
                // Nothing is emitted after unsubscribe, not even the error that the cancel causes.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(t);
                }
            }
        });
    }

    @Override
    public Observable<T> adapt(final MultiCall<?, T> call) {
        return Observable.unsafeCreate(subscriber -> {
            MultiCall<?, T> runningCall = call.clone();
            subscriber.add(Subscriptions.create(runningCall::cancel));
            try {
                // All responses are read before the first one is emitted; unsubscribing partway
                // through stops any further emission.
                List<T> responses = runningCall.execute();
                for (T response : responses) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    subscriber.onNext(response);
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(t);
                }
            }
        });
    }
}
