package com.elsalix.mvp;

import android.app.Application;

import org.junit.Before;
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
 * Results of a presenter's work (a sign-in, a loaded folder) reach the screen only while it is
 * bound, and in the ways the screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxPresenterTest {

    private RxPresenter<List<String>> presenter;
    private PublishSubject<String> source;
    private List<String> view;

    @Before
    public void setUp() {
        presenter = new RxPresenter<>();
        presenter.create(null);
        source = PublishSubject.create();
        view = new ArrayList<>();
    }

    @Test
    public void deliver_holdsEveryValueAndTheErrorUntilAViewIsBound_thenHandsEachOnce() {
        presenter.add(source.compose(presenter.<String>deliver())
                .subscribe(delivery -> delivery.split(
                        (v, value) -> v.add(value),
                        (v, error) -> v.add("error:" + error.getMessage()))));

        source.onNext("a");
        source.onNext("b");
        source.onError(new RuntimeException("wrong password"));
        assertTrue(view.isEmpty());

        presenter.takeView(view);
        assertEquals(List.of("a", "b", "error:wrong password"), view);

        presenter.dropView();
        List<String> secondView = new ArrayList<>();
        presenter.takeView(secondView);
        assertTrue(secondView.isEmpty());
    }

    @Test
    public void deliverLatest_handsOnlyTheNewestValue_andNotAgainToTheNextView() {
        presenter.add(source.compose(presenter.<String>deliverLatest())
                .subscribe(delivery -> delivery.split((v, value) -> v.add(value), null)));

        source.onNext("old");
        source.onNext("new");
        presenter.takeView(view);
        assertEquals(List.of("new"), view);

        presenter.dropView();
        List<String> secondView = new ArrayList<>();
        presenter.takeView(secondView);
        assertTrue(secondView.isEmpty());

        source.onNext("newer");
        assertEquals(List.of("newer"), secondView);
    }

    @Test
    public void doWhenViewBound_waitsForAView_andDestroyEndsPendingWork() {
        presenter.doWhenViewBound(v -> v.add("loading"));
        presenter.add(source.compose(presenter.<String>deliver())
                .subscribe(delivery -> delivery.split((v, value) -> v.add(value), null)));
        source.onNext("late");

        presenter.destroy();
        presenter.takeView(view);

        assertTrue(view.isEmpty());
        assertTrue(presenter.isDestroyed());
    }
}
