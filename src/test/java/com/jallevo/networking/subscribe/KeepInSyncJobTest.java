package com.jallevo.networking.subscribe;

import com.jallevo.JobTestSupport;
import com.jallevo.library.database.DBHelper;
import com.jallevo.navigation.FilesOnServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 33: while the program is open and signed in, the diff subscription brings a change made by
 * another client of the same account into the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepInSyncJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void foldersMadeByAnotherClientArriveInTheDatabase() throws Exception {
        jobs.signedIn("anna@mail.example");
        jobs.launchStart();

        // The other client: its own session, its own connection.
        FilesOnServer other = new FilesOnServer(jobs, "anna@mail.example");
        other.folder(0, "From the laptop");
        other.folder(0, "Holidays");

        DBHelper database = DBHelper.getInstance();
        jobs.waitFor("both folders in the database", () ->
                database.getChildFolderIdInParent(0, "From the laptop") > 0
                        && database.getChildFolderIdInParent(0, "Holidays") > 0);
    }
}
