package com.jallevo.library.base.presenter;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.elsalix.mvp.delivery.Delivery;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The com.elsalix.mvp presenter for screens that take the delivered values themselves rather than
 * as Delivery objects. Values and errors still wait until a view is bound, and every added
 * subscription ends on destroy.
 */
public class RxPresenter<View> extends com.elsalix.mvp.Presenter<View> implements Presenter<View> {

    private final BehaviorSubject<View> views = BehaviorSubject.create((View) null);
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Called once, from create().
     */
    protected void onCreate() {
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        onCreate();
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * The latest value or error only, once a view is bound.
     */
    public <T> Observable.Transformer<T, T> deliverLatest() {
        return source -> source.compose(Delivery.<View, T>latest(views))
                .map(Delivery::getNotification)
                .<T>dematerialize();
    }

    /**
     * The latest value or error, again to each view bound later.
     */
    public <T> Observable.Transformer<T, T> deliverLatestCache() {
        return source -> source.compose(Delivery.<View, T>latestCache(views))
                .map(Delivery::getNotification)
                .<T>dematerialize();
    }

    @CallSuper
    @Override
    protected void onTakeView(View view) {
        super.onTakeView(view);
        views.onNext(view);
    }

    @CallSuper
    @Override
    protected void onDropView() {
        super.onDropView();
        views.onNext(null);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        views.onCompleted();
        subscriptions.unsubscribe();
    }
}
