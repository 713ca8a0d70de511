package com.jallevo.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Another app reads a cloud file through the provider's URI: its name and size, its type and its
 * content, streamed from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudEntryContentProviderTest {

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
        Map<String, Object> account = api.sendCommand("register", params("mail", "share@mail.example",
                "password", "secret123", "termsaccepted", "yes", "getauth", 1));
        token = (String) account.get("auth");
        // Signed in through the program, as the sign-in screen does.
        PCloudApplication.getInstance().getApplicationComponent().getAccountManager()
                .login("share@mail.example", "secret123").toBlocking().single();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void anotherAppReadsTheNameTypeAndContentOfAFile() throws Exception {
        byte[] content = "Minutes of the meeting.".getBytes(StandardCharsets.UTF_8);
        upload("minutes.txt", "Draft".getBytes(StandardCharsets.UTF_8));
        PCFile file = upload("meeting.txt", content);
        DBHelper.getInstance().IOReplaceCacheEntry(file);
        ContentResolver resolver = resolver();
        Uri uri = PCloudContentContract.buildExternalFileUri(file.fileId, file.hash, false);

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("meeting.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(content.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("text/plain", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(content, read(in, content.length));
        }
    }

    @Test
    public void anUnknownFileOrPathGivesNoRowData() {
        ContentResolver resolver = resolver();
        Uri unknown = PCloudContentContract.buildExternalFileUri(404, 1, false);

        // Not in the local database: the name falls back to the encoded segment, the size is unknown.
        try (Cursor cursor = resolver.query(unknown, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(unknown.getLastPathSegment(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(cursor.isNull(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertNull(resolver.getType(unknown));
        // A path the provider does not serve.
        assertNull(resolver.query(unknown.buildUpon().path("folders/1").build(), null, null, null, null));
    }

    /**
     * The system creates the provider when the process starts (it names the contract's authority
     * then); Robolectric creates it on first use of its authority.
     */
    private static ContentResolver resolver() {
        PCloudApplication application = PCloudApplication.getInstance();
        application.getContentResolver().acquireContentProviderClient(application.getPackageName() + ".files").close();
        return application.getContentResolver();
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

    /**
     * The provider writes into its pipe from another thread; Robolectric's pipe does not block the
     * reader until data comes, so the reader waits for the expected bytes (at most 15 s).
     */
    private static byte[] read(InputStream in, int expected) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int tries = 0; out.size() < expected && tries < 300; tries++) {
            int count = in.read(buffer);
            if (count > 0) {
                out.write(buffer, 0, count);
            } else {
                Thread.sleep(50);
            }
        }
        return out.toByteArray();
    }

    private static Hashtable<String, Object> params(Object... keysAndValues) {
        Hashtable<String, Object> params = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
