/*
 * Exercises RxPresenter's create guard and its two delivery transformers, with a PublishSubject as
 * the source. Values or errors emitted while no view is bound are held back and reach the
 * subscriber once bindView is called; deliverLatestCache also replays the last value to a view
 * bound again after dropView. The subscriber prefixes the bound view's size to each value, so the
 * received strings show which view each delivery saw.
 */
package com.jallevo.library.base.presenter;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The preview and trash screens bind and drop their view on every resume and pause; the loaded
 * data set must come back to them each time, and a load error must reach the error branch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxPresenterTest {

    private static class TestPresenter extends RxPresenter<List<String>> {
        /**
         * Counts onCreate calls to show that a second create does not run it again.
         */
        int created;

        @Override
        protected void onCreate() {
            super.onCreate();
            created++;
        }
    }

    @Test
    public void deliverLatestCache_handsTheLoadedValueToEveryViewBoundLater() {
        TestPresenter presenter = new TestPresenter();
        presenter.create();
        presenter.create();
        assertEquals(1, presenter.created);

        PublishSubject<String> dataSet = PublishSubject.create();
        List<String> received = new ArrayList<>();
        presenter.add(dataSet.compose(presenter.<String>deliverLatestCache())
                .subscribe(value -> received.add(presenter.getView().size() + value)));

        dataSet.onNext("files");
        // No view is bound yet, so the value is held back.
        assertTrue(received.isEmpty());

        presenter.bindView(new ArrayList<>());
        presenter.dropView();
        presenter.bindView(List.of("x"));
        // One delivery per bindView, 0files then 1files, and none for dropView.
        assertEquals(List.of("0files", "1files"), received);
    }

    @Test
    public void deliverLatest_sendsTheErrorToTheErrorBranchOnceAViewIsBound() {
        RxPresenter<List<String>> presenter = new RxPresenter<>();
        presenter.create();
        PublishSubject<String> trash = PublishSubject.create();
        List<String> errors = new ArrayList<>();
        presenter.add(trash.compose(presenter.<String>deliverLatest())
                .subscribe(value -> errors.add("value " + value), error -> errors.add(error.getMessage())));

        trash.onError(new IllegalStateException("2008"));
        assertTrue(errors.isEmpty());

        presenter.bindView(new ArrayList<>());
        // The held error reaches the error callback, not the value callback.
        assertEquals(List.of("2008"), errors);
    }
}
