package com.elsalix.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.elsalix.mvp.delivery.Delivery;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that owns subscriptions (all unsubscribed on destroy) and hands results to the view
 * through the deliver transformers, which wait until a view is bound.
 */
public class RxPresenter<View> extends Presenter<View> {

    private final BehaviorSubject<View> views = BehaviorSubject.create((View) null);
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Emits the bound view, and null while none is bound.
     */
    public final Observable<View> view() {
        return views;
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void remove(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    /**
     * Every value and error, in order, each once a view is bound.
     */
    public <T> Observable.Transformer<T, Delivery<View, T>> deliver() {
        return Delivery.all(views);
    }

    /**
     * The latest value or error only, once a view is bound.
     */
    public <T> Observable.Transformer<T, Delivery<View, T>> deliverLatest() {
        return Delivery.latest(views);
    }

    /**
     * The latest value or error, again to each view bound later.
     */
    public <T> Observable.Transformer<T, Delivery<View, T>> deliverLatestCache() {
        return Delivery.latestCache(views);
    }

    /**
     * Runs the action on the bound view, or on the next view that is bound.
     */
    public void doWhenViewBound(Action1<View> action) {
        add(views.filter(view -> view != null).take(1).subscribe(action));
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
