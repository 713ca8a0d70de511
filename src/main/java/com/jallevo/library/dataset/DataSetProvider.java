/*
 * Source of a data set of type T, chosen by a rule of type R and delivered as an RxJava
 * Observable.
 */
package com.jallevo.library.dataset;

import android.support.annotation.NonNull;

import rx.Observable;

public interface DataSetProvider<T, R> {

    @NonNull
    Observable<T> getDataSet(R rule);
}
