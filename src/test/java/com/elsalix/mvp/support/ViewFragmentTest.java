/*
 * Hosts a fragment subclass in a plain activity and drives it through setup, recreation and finish
 * with Robolectric, checking which presenter the fragment holds and which fragment the presenter
 * points at. A static counter in the presenter subclass counts the fragment's factory calls, so a
 * presenter made anew on recreation would show up as a second creation.
 */
package com.elsalix.mvp.support;

import android.app.Application;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elsalix.mvp.Presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A screen's presenter (and so a sign-in in flight) outlives the screen's recreation on rotation,
 * follows the fragment that currently shows, and ends when the screen is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewFragmentTest {

    public static class TestPresenter extends Presenter<TestFragment> {
        /**
         * Static, so it keeps its value across tests in the same JVM; the test resets it before
         * use.
         */
        static int created;
    }

    public static class TestFragment extends ViewFragment<TestPresenter> {
        @Override
        protected TestPresenter createPresenter() {
            // Counts each factory call; the test expects one call over both the first creation and
            // the recreation.
            TestPresenter.created++;
            return new TestPresenter();
        }
    }

    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On recreation the fragment manager restores the tagged fragment from the saved
            // state, so adding only when there is none keeps a single "screen" fragment; commitNow
            // attaches it before onCreate returns.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(new TestFragment(), "screen").commitNow();
            }
        }

        TestFragment screen() {
            // Looked up by tag each time because recreation replaces the fragment instance.
            return (TestFragment) getSupportFragmentManager().findFragmentByTag("screen");
        }
    }

    @Test
    public void presenterSurvivesRecreation_bindsTheNewFragment_andIsDestroyedOnFinish() {
        // Reset because the static count would otherwise carry over from an earlier test.
        TestPresenter.created = 0;
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        TestFragment first = controller.get().screen();
        TestPresenter presenter = first.getPresenter();
        assertSame(first, presenter.getView());

        // Destroys and rebuilds the activity with its saved state, so second is a new fragment
        // instance.
        controller.recreate();
        TestFragment second = controller.get().screen();
        assertSame(presenter, second.getPresenter());
        assertSame(second, presenter.getView());
        assertEquals(1, TestPresenter.created);
        assertFalse(presenter.isDestroyed());

        // Calling finish before destroy marks the activity as closing rather than being recreated;
        // the presenter is expected to end here, though it survived the recreate above.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertNull(presenter.getView());
        assertTrue(presenter.isDestroyed());
    }
}
