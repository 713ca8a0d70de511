/*
 * Contract for a password screen lock. It exposes the current state and a stream of state changes.
 * It also lets callers unlock, lock, enable and disable the lock with a password.
 */
package com.jallevo.appnavigation.passcode;

import android.support.annotation.NonNull;

import rx.subjects.Subject;

public interface ApplicationLockManager {

    @NonNull
    Subject<ApplicationLockState, ApplicationLockState> unlockStateStream();

    @NonNull
    ApplicationLockState unlockState();

    /**
     * Returns whether the password was accepted and the lock opened.
     */
    boolean unlock(String password);

    void lock();

    boolean enableScreenLock(String password);

    void disableScreenLock(String password);

    boolean isPasswordLockSet();
}
