package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;

public interface UserProvider {

    /**
     * This method returns the current User if there is one and null otherwise.
     *
     * @return Null or the current user.
     */
    @Nullable
    User getUser();

    /**
     * Must return a non-null stream even when getUser() returns null.
     */
    @NonNull
    Observable<User> getUserStream();
}
