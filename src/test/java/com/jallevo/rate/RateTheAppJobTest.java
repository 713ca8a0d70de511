/*
 * Drives the rate-the-app dialog through its controller and a real fragment manager, moving
 * Robolectric's clock forward between offers. offer() asks the controller to open the dialog if
 * needed, lets pending work run, and returns the dialog fragment or null. The test must set
 * fragments from the launched MainActivity before its first offer. The sequence covers four cases:
 * no dialog right after sign-in, a dialog after four days, none again right after "remind me
 * later" until four more days pass, and none once a five-star rating has been stored.
 */
package com.jallevo.rate;

import android.support.v4.app.FragmentManager;
import android.widget.RatingBar;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.appnavigation.MainActivity;
import com.jallevo.library.settings.UserSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Job 32: the rate-the-app dialog, as the files screen opens it after a file is made available
 * offline or a folder is shared: not in the first days, put off by "remind me later", and once a
 * good rating went to the server, never again.
 */
@RunWith(RobolectricTestRunner.class)
public class RateTheAppJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    /**
     * Taken from the launched MainActivity; offer() uses it both to show the dialog and to find it
     * again.
     */
    private FragmentManager fragments;

    private RateTheAppFragment offer() {
        // jobs.idle lets work queued by this call run, so that a dialog shown by the controller
        // can be found by its tag.
        jobs.application().getApplicationComponent().getRateTheAppController().openRateTheAppIfNeeded(fragments);
        jobs.idle();
        return (RateTheAppFragment) fragments.findFragmentByTag(RateTheAppFragment.TAG);
    }

    @Test
    public void offeredAfterSomeDays_remindLater_rateOnce() throws Exception {
        User user = jobs.signedIn("anna@mail.example");
        fragments = jobs.launch(MainActivity.class).getSupportFragmentManager();
        // Right after sign-in it is too early, so no dialog opens.
        assertNull(offer());

        // Four days later the dialog opens, and "remind me later" puts it off, so the offer
        // straight after returns null.
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        offer().getView().findViewById(R.id.remind_later_btn).performClick();
        jobs.idle();
        assertNull(offer());

        // After four more days the delay from "remind me later" is over, and the dialog opens
        // again.
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        RateTheAppFragment dialog = offer();
        assertNotNull(dialog);
        ((RatingBar) dialog.getView().findViewById(R.id.rate_bar)).setRating(5);
        dialog.getView().findViewById(R.id.rate_btn).performClick();
        UserSettings settings = jobs.application().getApplicationComponent().getUserSettings();
        // The rating is stored only once the server has accepted it, which happens later, so the
        // test polls for it.
        jobs.waitFor("the rating is kept once the server took it", () -> settings.getUserRating(user.id()) == 5);
        dialog.dismiss();
        jobs.idle();

        // Another four days pass and no dialog opens. The stored rating of 5 is still there, and
        // it stops further offers.
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        assertNull(offer());
        assertEquals(5, settings.getUserRating(user.id()));
    }
}
