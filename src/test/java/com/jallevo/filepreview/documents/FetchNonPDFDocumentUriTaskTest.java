package com.jallevo.filepreview.documents;

import android.net.Uri;

import com.jallevo.library.filepreview.PreviewCallback;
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

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A document preview downloads the document through its preview link into the document cache,
 * reporting progress, and reports a removed file and a cancelled download by their codes.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchNonPDFDocumentUriTaskTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;
    private PCloudAPI api;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, temp.newFolder());
        System.setProperty(EndpointOverride.PROPERTY, "plain://localhost:" + server.port());
        PCloudApiFactory.setDefaultInstance(PCloudApiFactory.create()
                .apiClient(PCloudAPIClient.newClient().create())
                .endpointProvider(new StaticEndpointProvider("binapi.storage.example")).create());
        api = PCloudApiFactory.makeApiConnection();
        token = (String) api.sendCommand("register", params("mail", "preview@example.com",
                "password", "secret123", "termsaccepted", "yes", "getauth", 1)).get("auth");
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointOverride.PROPERTY);
        PCloudApiFactory.setDefaultInstance(null);
        server.stop();
    }

    @Test
    public void downloadsTheDocumentIntoTheCache_thenServesTheCachedCopy() throws Exception {
        upload("agenda.doc", "Agenda".getBytes(StandardCharsets.UTF_8));
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) ('a' + i % 26);
        }
        PCFile report = upload("report.doc", content);
        DocumentCache cache = new DocumentCache();

        Result first = fetch(new FetchNonPDFDocumentUriTask(cache, report, token));

        assertEquals(Integer.valueOf(100), first.progress.get(first.progress.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(new File(first.uri.getPath()).toPath()));
        // A second preview of the same file does not download it again.
        Result second = fetch(new FetchNonPDFDocumentUriTask(cache, report, token));
        assertEquals(first.uri, second.uri);
        assertTrue(second.progress.isEmpty());
    }

    @Test
    public void aRemovedFileGives2009_andACancelledDownload8001WithNothingCached() throws Exception {
        PCFile removed = upload("old.doc", "Old".getBytes(StandardCharsets.UTF_8));
        PCFile cancelled = upload("new.doc", "New".getBytes(StandardCharsets.UTF_8));
        api.sendCommand("deletefile", params("auth", token, "fileid", removed.fileId));
        DocumentCache cache = new DocumentCache();

        assertEquals(2009, fetch(new FetchNonPDFDocumentUriTask(cache, removed, token)).error);

        FetchNonPDFDocumentUriTask task = new FetchNonPDFDocumentUriTask(cache, cancelled, token);
        task.cancel();
        assertEquals(8001, fetch(task).error);
        assertFalse(new File(cache.getFilePath(cancelled)).exists());
    }

    private static Result fetch(FetchNonPDFDocumentUriTask task) {
        Result result = new Result();
        task.fetchUri(new PreviewCallback<Uri>() {
            @Override
            public void onProgress(int progress) {
                result.progress.add(progress);
            }

            @Override
            public void onError(int errorCode) {
                result.error = errorCode;
            }

            @Override
            public void onSuccess(Uri uri) {
                result.uri = uri;
            }
        });
        return result;
    }

    private static class Result {
        final List<Integer> progress = new ArrayList<>();
        int error;
        Uri uri;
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
                PCFile file = new PCFile(name, false);
                file.fileId = PCloudAPI.resultOptLong(entry, "fileid");
                file.id = "f" + file.fileId;
                file.hash = PCloudAPI.resultOptLong(entry, "hash");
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
