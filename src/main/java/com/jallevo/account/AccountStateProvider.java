package com.jallevo.account;

import com.jallevo.utils.Pair;

import rx.Observable;

/**
 * Gives access to the current logged-in account state
 * Implementation of this class must be thread-safe as it's used across multiple threads
 * (UI and workers for example)
 */
public interface AccountStateProvider {

    /**
     * @return Current account state.
     */
    AccountState getAccountState();

    /**
     * Observable to subscribe to account state changes.
     * Filter for the ones you are interested
     */
    Observable<Pair<AccountState, AccountState>> getAccountStateObservable();

}
