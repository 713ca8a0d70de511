/*
 * Tests the diff subscription end to end. The first test signs a session in, launches the program,
 * makes folders through a second session of the same account with FilesOnServer, and polls
 * DBHelper until both folders appear under parent 0. The other two tests build the subscription
 * API the way the program composes it. They point it at a TestApiServer through the
 * EndpointOverride system property, then check either the parsed response or the parameters that
 * were sent. In those two tests the server's handler ignores the method and parameters and returns
 * one fixed map for every request.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.JobTestSupport;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.navigation.FilesOnServer;
import com.jallevo.networking.TestApiServer;
import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.serialization.SerializationModule;
import com.jallevo.networking.serialization.SerializationModule_ProvideTransformerFactory;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jallevo.networking.TestApiServer.map;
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
        // The session exists before launchStart, so the program starts already signed in.
        jobs.signedIn("anna@mail.example");
        jobs.launchStart();

        // The other client: its own session, its own connection.
        FilesOnServer other = new FilesOnServer(jobs, "anna@mail.example");
        other.folder(0, "From the laptop");
        other.folder(0, "Holidays");

        DBHelper database = DBHelper.getInstance();
        // getChildFolderIdInParent gives a positive id once a folder with that name exists under
        // parent 0. The diff reaches the database some time after the other session made the
        // folders, so the test polls instead of asserting once.
        jobs.waitFor("both folders in the database", () ->
                database.getChildFolderIdInParent(0, "From the laptop") > 0
                        && database.getChildFolderIdInParent(0, "Holidays") > 0);
    }

    @Test(timeout = 60000)
    public void anEventOfAnUnknownKindLeavesTheEntriesAfterItToBeApplied() throws Exception {
        // A server may name events that this program does not know; the entry after one still arrives.
        try (TestApiServer server = new TestApiServer((method, params) -> map("result", 0, "from", "diff", "diffid", 2,
                "entries", Arrays.asList(
                        map("event", "somenewevent", "diffid", 1, "time", 1500000000, "detail", map("id", 5)),
                        map("event", "createfolder", "diffid", 2, "time", 1500000000, "metadata",
                                map("name", "Holidays", "isfolder", true, "folderid", 7, "parentfolderid", 0)))))) {
            // Points the program's endpoint setting at this server before the client below is
            // created.
            System.setProperty(EndpointOverride.PROPERTY, server.endpointSetting());
            // The subscription's API as the program composes it, with the program's serialization.
            SubscriptionApi api = new PCloudSubscriptionsModule().provideSubscriptionApi(ApiComposer.create()
                    .apiClient(PCloudAPIClient.newClient().create())
                    .transformer(SerializationModule_ProvideTransformerFactory.proxyProvideTransformer(new SerializationModule()))
                    .create());

            // subscribe returns a general response, and the cast narrows it to
            // DiffSubscribeResponse because the request asked for "diff".
            DiffSubscribeResponse response = (DiffSubscribeResponse) api.subscribe(
                    new SubscriptionRequest("diff", 0, 0, 0, 60L, 1000)).execute();

            // Walked as the database updater walks a diff.
            List<String> created = new ArrayList<>();
            // Only file-operation entries are cast to read their metadata. The unknown event must
            // therefore not be reported as a file operation, and it must not stop the walk before
            // the createfolder entry.
            for (PCDiffEntry entry : response.entries()) {
                if (entry.isFileOperation()) {
                    created.add(((FileOperationDiffEntry) entry).metadata().name);
                }
            }
            assertEquals(Arrays.asList("Holidays"), created);
            // lastDiffId must be the response's diffid, 2, so that a later subscription resumes
            // after both entries.
            assertEquals(2, response.lastDiffId());
        }
    }

    @Test(timeout = 60000)
    public void aSubscriptionWithExifResumesFromTheLastExifId() throws Exception {
        // This server answers with an empty diff; the test looks only at the request that reached
        // it.
        try (TestApiServer server = new TestApiServer((method, params) -> map("result", 0, "from", "diff", "diffid", 2,
                "entries", Arrays.asList()))) {
            System.setProperty(EndpointOverride.PROPERTY, server.endpointSetting());
            SubscriptionApi api = new PCloudSubscriptionsModule().provideSubscriptionApi(ApiComposer.create()
                    .apiClient(PCloudAPIClient.newClient().create())
                    .transformer(SerializationModule_ProvideTransformerFactory.proxyProvideTransformer(new SerializationModule()))
                    .create());

            // The request asks for "diff,exif" and passes 42 as one of its ids.
            api.subscribe(new PCloudSubscriptionRequest("diff,exif", 2, 0, 0, 42, 60L, 1000)).execute();

            // The first recorded request must carry exifid 42. If it did not, the exif part of the
            // subscription would not resume from that id.
            assertEquals(42L, server.requests.get(0).params.get("exifid"));
        }
    }
}
