package com.elsalix.mvp.delivery;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Notification;
import rx.Observable;
import rx.functions.Action2;

/**
 * One value or error of a source, paired with the view it is handed to. The static transformers
 * hold every value back until a view is bound to the presenter.
 */
public final class Delivery<View, T> {

    private final View view;
    private final Notification<T> notification;

    public Delivery(@NonNull View view, @NonNull Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    public View getView() {
        return view;
    }

    public Notification<T> getNotification() {
        return notification;
    }

    /**
     * Calls onNext for a value and onError for an error; an error with no onError is thrown on.
     */
    public void split(Action2<View, T> onNext, @Nullable Action2<View, Throwable> onError) {
        if (notification.isOnNext()) {
            onNext.call(view, notification.getValue());
        } else if (notification.isOnError()) {
            if (onError == null) {
                throw new IllegalStateException("No error handler for delivery", notification.getThrowable());
            }
            onError.call(view, notification.getThrowable());
        }
    }

    /**
     * Every value and the error, in order, each one once, each waiting for a bound view.
     */
    public static <View, T> Observable.Transformer<T, Delivery<View, T>> all(final Observable<View> views) {
        return source -> source.materialize()
                .filter(notification -> !notification.isOnCompleted())
                .concatMap(notification -> views.filter(view -> view != null)
                        .take(1)
                        .map(view -> new Delivery<>(view, notification)));
    }

    /**
     * Only the latest value or error, once, when a view is bound. Older undelivered values are
     * dropped.
     */
    public static <View, T> Observable.Transformer<T, Delivery<View, T>> latest(final Observable<View> views) {
        return source -> Observable.combineLatest(views, wrapped(source), Pair<View, T>::new)
                .filter(pair -> pair.view != null)
                .distinctUntilChanged(pair -> pair.item)
                .map(pair -> new Delivery<>(pair.view, pair.item.notification));
    }

    /**
     * The latest value or error, handed again to every view that is bound later.
     */
    public static <View, T> Observable.Transformer<T, Delivery<View, T>> latestCache(final Observable<View> views) {
        return source -> Observable.combineLatest(views, wrapped(source), Pair<View, T>::new)
                .filter(pair -> pair.view != null)
                .map(pair -> new Delivery<>(pair.view, pair.item.notification));
    }

    /**
     * Each notification in its own holder, so that two equal values still count as two items.
     */
    private static <T> Observable<Item<T>> wrapped(Observable<T> source) {
        return source.materialize()
                .filter(notification -> !notification.isOnCompleted())
                .map(Item::new);
    }

    private static final class Item<T> {
        final Notification<T> notification;

        Item(Notification<T> notification) {
            this.notification = notification;
        }
    }

    private static final class Pair<View, T> {
        final View view;
        final Item<T> item;

        Pair(View view, Item<T> item) {
            this.view = view;
            this.item = item;
        }
    }

    @Override
    public String toString() {
        return "Delivery{view=" + view + ", notification=" + notification + '}';
    }
}
