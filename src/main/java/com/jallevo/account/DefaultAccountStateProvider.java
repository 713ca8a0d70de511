/*
 * Holds the current account state and broadcasts each change as an (old, new) pair. Updates and
 * reads share the object's lock, and subscribers see only changes made after they subscribe
 * because a publish subject does not replay.
 */
package com.jallevo.account;

import com.jallevo.utils.Pair;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

class DefaultAccountStateProvider extends MutableAccountStateProvider {

    private AccountState accountState = AccountState.NO_ACCOUNT;
    /**
     * Wrapping in SerializedSubject keeps onNext calls ordered when several threads emit.
     */
    private Subject<Pair<AccountState, AccountState>, Pair<AccountState, AccountState>> mLoginSubject =
            new SerializedSubject<>(PublishSubject.<Pair<AccountState, AccountState>>create());

    @Override
    void setAccountState(AccountState newState) {
        synchronized (this) {
            AccountState oldState = this.accountState;
            // Setting the same state again emits nothing.
            if (newState != oldState) {
                this.accountState = newState;
                // Emitting inside the lock keeps the published pairs in the same order as the
                // state updates.
                mLoginSubject.onNext(new Pair<>(oldState, newState));
            }
        }
    }

    @Override
    public AccountState getAccountState() {
        synchronized (this) {
            return accountState;
        }
    }

    @Override
    public Observable<Pair<AccountState, AccountState>> getAccountStateObservable() {
        // Buffers pairs for subscribers that fall behind instead of failing under backpressure.
        return mLoginSubject.asObservable().onBackpressureBuffer();
    }

}
