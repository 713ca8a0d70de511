package com.jallevo.file;


import com.jallevo.PCloudApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.endpoint.StaticEndpointProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Deleting files and folders through the file operations manager: one result a target, in the
 * order of the targets, with the server's refusal kept on the target it concerns.
 */
@RunWith(RobolectricTestRunner.class)
public class RealFileOperationsManagerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;
    private PCloudAPI api;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, temp.newFolder());
        System.setProperty(EndpointOverride.PROPERTY, "plain://localhost:" + server.port());
        api = PCloudApiFactory.create()
                .apiClient(PCloudAPIClient.newClient().create())
                .endpointProvider(new StaticEndpointProvider("binapi.storage.example"))
                .create().createConnection();
        Map<String, Object> account = api.sendCommand("register", params("mail", "delete@mail.example",
                "password", "secret123", "termsaccepted", "yes", "getauth", 1));
        token = (String) account.get("auth");
        // Signed in through the program, as the sign-in screen does.
        PCloudApplication.getInstance().getApplicationComponent().getAccountManager()
                .login("delete@mail.example", "secret123").toBlocking().single();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void deletesEveryTarget_andKeepsAFailureOnItsOwnTarget() throws Exception {
        PCFile first = upload("first.txt", "one".getBytes(StandardCharsets.UTF_8));
        PCFile second = upload("second.txt", "two".getBytes(StandardCharsets.UTF_8));
        PCFile gone = upload("gone.txt", "three".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> created = api.sendCommand("createfolder", params("auth", token, "folderid", 0, "name", "Old"));
        PCFile folder = new PCFile("Old", true);
        folder.folderId = PCloudAPI.resultOptLong(PCloudAPI.resultOptMap(created, "metadata"), "folderid");
        folder.id = "d" + folder.folderId;
        folder.parentfolder_id = 0;
        for (PCFile entry : Arrays.asList(first, second, gone, folder)) {
            DBHelper.getInstance().IOReplaceCacheEntry(entry);
        }
        // Deleted elsewhere before this device deletes it.
        api.sendCommand("deletefile", params("auth", token, "fileid", gone.fileId));

        FileOperationsManager manager = PCloudApplication.getInstance().getApplicationComponent().getFileOperationsManager();
        List<CloudEntry> targets = Arrays.asList(manager.getFile(first.id).toBlocking().single(),
                manager.getFile(gone.id).toBlocking().single(), manager.getFile(second.id).toBlocking().single(),
                manager.getFile(folder.id).toBlocking().single());
        List<FileOperationResult<CloudEntry>> results = manager.delete(targets).toList().toBlocking().single();

        assertEquals(4, results.size());
        for (FileOperationResult<CloudEntry> result : results) {
            int expected = result.target().id().equals(gone.id) ? FileOperationResult.ERROR_ENTRY_NOT_FOUND : FileOperationResult.STATE_OK;
            assertEquals(result.target().name() + " " + result.error(), expected, result.state());
        }
        assertEquals(0, PCloudAPI.resultOptArray(PCloudAPI.resultOptMap(
                api.sendCommand("listfolder", params("auth", token, "folderid", 0)), "metadata"), "contents").length);
    }

    private PCFile upload(String name, byte[] data) throws Exception {
        String link = (String) api.sendCommand("createuploadlink", params("auth", token, "folderid", 0)).get("link");
        HttpURLConnection upload = (HttpURLConnection) new URL(link + "?name=" + name).openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, upload.getResponseCode());
        for (Object entry : PCloudAPI.resultOptArray(PCloudAPI.resultOptMap(
                api.sendCommand("listfolder", params("auth", token, "folderid", 0)), "metadata"), "contents")) {
            if (name.equals(PCloudAPI.resultOptString(entry, "name"))) {
                // The entry as the sync keeps it in the local database.
                PCFile file = new PCFile(name, false);
                file.fileId = PCloudAPI.resultOptLong(entry, "fileid");
                file.id = "f" + file.fileId;
                file.hash = PCloudAPI.resultOptLong(entry, "hash");
                file.size = PCloudAPI.resultOptLong(entry, "size");
                file.contentType = PCloudAPI.resultOptString(entry, "contenttype");
                file.parentfolder_id = 0;
                file.category = 4;
                return file;
            }
        }
        throw new AssertionError(name + " was not uploaded");
    }

    private static Hashtable<String, Object> params(Object... keysAndValues) {
        Hashtable<String, Object> params = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
