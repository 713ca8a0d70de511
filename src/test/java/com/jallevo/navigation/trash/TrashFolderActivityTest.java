package com.jallevo.navigation.trash;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.navigation.FilesOnServer;
import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The trash screen as the files screen opens it, signed in to the stand-in server: it lists what
 * was deleted, restores an entry to its folder and empties the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashFolderActivityTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void listsTheTrash_restoresAnEntry_andEmptiesTheTrash() throws Exception {
        jobs.signedIn("trash@mail.example");
        FilesOnServer server = new FilesOnServer(jobs, "trash@mail.example");
        long report = server.upload(0, "report.txt");
        server.upload(0, "notes.txt");
        long photo = server.upload(0, "photo.jpg");
        server.call("deletefile", "fileid", report);
        server.call("deletefile", "fileid", photo);

        // The files screen holds the diff subscription (its presenter takes the subscription
        // manager), which tells the trash that a restored entry is back; then it opens the trash
        // with this intent (PCNavigationControllerFragment.openTrashFolder).
        jobs.application().getApplicationComponent().getSubscriptionManager();
        Intent trash = new Intent(jobs.application(), TrashFolderActivity.class)
                .putExtra(TrashFolderActivity.ENCRYPTED, false);
        TrashFolderActivity activity = jobs.launch(TrashFolderActivity.class, trash);
        // The list the screen shows (one adapter for the application, as the graph holds it).
        TrashPCFileAdapter list = jobs.application().getApplicationComponent().getTrashComponent().getTrashAdapter();
        TrashFolderFragment fragment = (TrashFolderFragment) activity.getCurrentFragment();
        jobs.waitFor("the trash lists both", () -> list.getItemCount() == 2);

        // Restoring the first entry puts it back in its folder and leaves one entry in the trash.
        String restored = list.getItem(0).name;
        fragment.onRestoreClicked(0);
        clickPositive(activity, "RestoreTrashDialog");
        jobs.waitFor("one entry left", () -> list.getItemCount() == 1);
        assertNotNull(server.find(0, restored));

        // Emptying the trash deletes the rest for good.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_empty_trash));
        clickPositive(activity, "EmptyTrashDialog");
        jobs.waitFor("the trash is empty", () -> list.getItemCount() == 0);
        assertEquals(0, PCloudAPI.resultOptArray(server.call("trash_list", "folderid", 0L).get("metadata"), "contents").length);
        assertEquals(2, PCloudAPI.resultOptArray(server.call("listfolder", "folderid", 0L).get("metadata"), "contents").length);
    }

    @Test
    public void up_atTheTrashRoot_closesTheTrash_alsoWhenTappedTwice() throws Exception {
        jobs.signedIn("trashup@mail.example");
        Intent trash = new Intent(jobs.application(), TrashFolderActivity.class)
                .putExtra(TrashFolderActivity.ENCRYPTED, false);
        TrashFolderActivity activity = jobs.launch(TrashFolderActivity.class, trash);

        // A quick second tap reaches the screen before it is gone; it has no folder left to go
        // back to and closes the screen too.
        RoboMenuItem up = new RoboMenuItem(android.R.id.home);
        assertTrue(activity.onOptionsItemSelected(up));
        assertTrue(activity.onOptionsItemSelected(up));
        assertTrue(activity.isFinishing());
    }

    private void clickPositive(TrashFolderActivity activity, String tag) {
        jobs.idle();
        jobs.clickDialogButton((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag),
                DialogInterface.BUTTON_POSITIVE);
    }
}
