package com.jallevo.networking.subscribe;

import com.jallevo.JobTestSupport;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCloudAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;
import java.util.Map;

import static org.junit.Assert.assertEquals;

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
        PCloudAPI other = jobs.application().getApplicationComponent().getPcloudApiFactory().createConnection();
        try {
            String auth = (String) call(other, "userinfo", "username", "anna@mail.example",
                    "password", JobTestSupport.PASSWORD, "getauth", 1L).get("auth");
            call(other, "createfolder", "auth", auth, "folderid", 0L, "name", "From the laptop");
            call(other, "createfolder", "auth", auth, "folderid", 0L, "name", "Holidays");
        } finally {
            other.close();
        }

        DBHelper database = DBHelper.getInstance();
        jobs.waitFor("both folders in the database", () ->
                database.getChildFolderIdInParent(0, "From the laptop") > 0
                        && database.getChildFolderIdInParent(0, "Holidays") > 0);
    }

    private static Map<String, Object> call(PCloudAPI api, String method, Object... params) throws Exception {
        Hashtable<String, Object> values = new Hashtable<>();
        for (int i = 0; i < params.length; i += 2) {
            values.put((String) params[i], params[i + 1]);
        }
        Map<String, Object> result = api.sendCommand(method, values);
        assertEquals(method + ": " + result.get("error"), 0L, result.get("result"));
        return result;
    }
}
