/*
 * Turns a cursor source into an Observable. Each subscription gets its own CursorMapperProducer,
 * set as the subscriber's producer so that requests reach it. It is then drained by exhaust() on
 * the subscribing thread, which blocks until the rows run out or the subscriber unsubscribes.
 */
package com.jallevo.library.rx;

import android.database.Cursor;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

public class CursorMapperOnSubscribe<T> implements Observable.OnSubscribe<T>{

    private Func0<Cursor> cursorFactory;
    private Func1<Cursor, T> cursorMapper;

    public CursorMapperOnSubscribe(Func0<Cursor> cursorFactory, Func1<Cursor, T> cursorMapper) {
        this.cursorFactory = cursorFactory;
        this.cursorMapper = cursorMapper;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        CursorMapperProducer<T> producer = new CursorMapperProducer<>(subscriber, cursorFactory, cursorMapper);
        subscriber.setProducer(producer);

        producer.exhaust();
    }
}
