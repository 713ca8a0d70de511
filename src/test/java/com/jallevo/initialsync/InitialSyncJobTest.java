/*
 * Signs in, creates two folders in the server root, launches MainActivity and waits until the
 * local database's root folder holds two children. It then checks their names and that a fragment
 * sits in the content frame. The wait polls the database rather than the screen, so it ends as
 * soon as both folders are stored.
 */
package com.jallevo.initialsync;

import com.jallevo.JobTestSupport;
import com.jallevo.appnavigation.MainActivity;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job 34: after sign-in the files screen runs the initial sync, which brings the account's folders
 * and files from the server into the local database, then shows the files.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialSyncJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void firstStart_bringsTheAccountsFoldersIntoTheDatabase() throws Exception {
        jobs.signedIn("anna@mail.example");
        // Created under folder 0, the same id read back from the database below.
        jobs.call("createfolder", "folderid", 0L, "name", "Photos");
        jobs.call("createfolder", "folderid", 0L, "name", "Music");

        MainActivity main = jobs.launch(MainActivity.class);
        jobs.waitFor("the root folder's two folders in the database", () -> {
            PCFile root = DBHelper.getInstance().getFolderById(0, true);
            return root != null && root.files != null && root.files.size() == 2;
        });

        List<String> names = new ArrayList<>();
        for (PCFile child : DBHelper.getInstance().getFolderById(0, true).files) {
            names.add(child.name);
        }
        // Sorting makes the check independent of database order; null means natural String order.
        names.sort(null);
        assertEquals("[Music, Photos]", names.toString());
        assertNotNull(main.getSupportFragmentManager().findFragmentById(com.jallevo.R.id.content_frame));
    }
}
