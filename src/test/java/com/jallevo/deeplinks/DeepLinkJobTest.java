/*
 * Checks that view intents for the DeepLinkDestination links resolve to MainActivity through the
 * manifest, and that MainActivity then starts the screen each link stands for. openedBy resolves
 * the intent, launches MainActivity with it, waits until an activity start is queued, then takes
 * that start and returns its class name. Each call therefore consumes one started intent, so the
 * three links do not see each other's starts.
 */
package com.jallevo.deeplinks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.appnavigation.MainActivity;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 35: a pcloud:// link from another app opens the launcher screen, which opens the link's
 * screen once the initial sync is done.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    private String openedBy(String link) {
        // setPackage limits resolution to this app, so no other installed handler can be picked.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setPackage(jobs.application().getPackageName());
        // Resolved by the manifest's intent filter, as the system would.
        String screen = jobs.application().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), screen);
        Activity main = jobs.launch(MainActivity.class, view);
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity below then
        // removes it.
        jobs.waitFor("the link's screen opens", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void links_openTheirScreens() throws Exception {
        jobs.signedIn("anna@mail.example");

        // Two destinations are compared with activity names read from string resources, the third
        // with a class name.
        assertEquals(jobs.application().getString(R.string.activity_payments), openedBy(DeepLinkDestination.MORE_SPACE));
        assertEquals(jobs.application().getString(R.string.activity_crypto), openedBy(DeepLinkDestination.CRYPTO));
        assertEquals(DeleteUploadedFilesActivity.class.getName(), openedBy(DeepLinkDestination.FREE_DEVICE_SPACE));
    }
}
