/*
 * Adapts a Call into an RxJava synchronous source that emits a single value. Each subscription
 * gets its own state from clone of the stored call. next runs that copy blocking and emits the
 * result followed by completion, or emits the thrown error. Unsubscribing cancels that
 * subscription's copy.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.networking.api.Call;

import rx.Observer;
import rx.observables.SyncOnSubscribe;

public class CallSyncOnSubscribe<T> extends SyncOnSubscribe<Call<T>, T> {

    private Call<T> originalCall;

    public static <T> SyncOnSubscribe<Call<T>, T> create (Call<T> call) {
        return new CallSyncOnSubscribe<T>(call);
    }

    private CallSyncOnSubscribe(Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    protected Call<T> generateState() {
        return originalCall.clone();
    }

    @Override
    protected Call<T> next(Call<T> state, Observer<? super T> observer) {
        try {
            final T response = state.execute();
            observer.onNext(response);
            observer.onCompleted();
        }  catch (Throwable t) {
            observer.onError(t);
        }
        return state;
    }

    @Override
    protected void onUnsubscribe(Call<T> state) {
        super.onUnsubscribe(state);
        state.cancel();
    }
}
