/*
 * Holds the current user and republishes each change on a stream. currentUser is volatile, so
 * getUser reads it without locking. setUser is synchronized and emits through a serialized
 * BehaviorSubject, so a new subscriber first gets the latest value, starting with the
 * constructor's user.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class DefaultUserProvider extends MutableUserProvider {

    private volatile User currentUser;
    private Subject<User, User> userSubject;

    public DefaultUserProvider() {
        this(null);
    }

    public DefaultUserProvider(User user) {
        this.currentUser = user;
        this.userSubject = new SerializedSubject<>(BehaviorSubject.create(user));
    }

    @Override
    synchronized void setUser(User user) {
        // This is a reference comparison: passing the same instance again emits nothing, while an
        // equal but distinct instance is emitted.
        if(currentUser != user) {
            currentUser = user;
            userSubject.onNext(user);
        }
    }

    @Override
    public @Nullable User getUser() {
        return currentUser;
    }

    @Override
    public @NonNull Observable<User> getUserStream() {
        // Values are buffered for subscribers that request slowly, so no user change is dropped.
        return userSubject.asObservable()
                .onBackpressureBuffer();
    }
}
