/*
 * Turns content-provider change notifications for a Uri into an RxJava Observable. Each
 * subscription registers its own ContentObserver on a main-looper Handler, emits the watched Uri
 * on every change while still subscribed, and unregisters when the subscriber unsubscribes.
 */
package com.jallevo.autoupload;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public interface ContentUriObservableFactory {
    ContentUriObservableFactory DEFAULT = (context, uri, notifyForDescendants) -> Observable.create((Observable.OnSubscribe<Uri>) subscriber -> {
        Handler handler = new Handler(Looper.getMainLooper());
        ContentObserver contentObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(uri);
                }
            }
        };
        context.getContentResolver().registerContentObserver(uri, notifyForDescendants, contentObserver);
        // Tying unregistration to the subscription stops the resolver from holding the observer
        // after the subscriber is gone.
        subscriber.add(Subscriptions.create(() -> {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        }));
    });

    Observable<Uri> create(@NonNull Context context, @NonNull Uri uri, boolean notifyForDescendants);
}
