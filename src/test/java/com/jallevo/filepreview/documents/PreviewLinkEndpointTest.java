/*
 * Starts a local StubServer, points the endpoint override system property at it as a plain
 * address, registers an account and uploads a file through an upload link over HTTP. It then
 * requests the file's preview link and reads it through DownloadStream's factory, comparing the
 * bytes with the upload. The property is set before the API client is built, and tearDown clears
 * it and stops the server, so later tests in the same JVM do not see the override.
 */
package com.jallevo.filepreview.documents;

import android.app.Application;

import com.jallevo.library.model.PreviewLink;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.endpoint.StaticEndpointProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A document preview fetches the link that the stand-in server hands out ("https://" + its HTTP
 * host + path, as PreviewLink builds it) over plain HTTP, because the endpoint setting says plain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewLinkEndpointTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty(EndpointOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void documentPreviewDownloadsTheServersLinkThroughTheSetting() throws Exception {
        // port() gives the port actually bound, which the override below names.
        server = StubServer.start(0, temp.newFolder());
        System.setProperty(EndpointOverride.PROPERTY, "plain://localhost:" + server.port());
        // The commands below reach the local server only through the override just set, not
        // through this host name.
        PCloudAPI api = PCloudApiFactory.create().apiClient(PCloudAPIClient.newClient().create())
                .endpointProvider(new StaticEndpointProvider("binapi.storage.example")).create().createConnection();
        // getauth 1 makes register return an auth token, which every later command passes as auth.
        String token = (String) api.sendCommand("register", params("mail", "doc@example.com",
                "password", "secret123", "termsaccepted", "yes", "getauth", 1)).get("auth");

        // The file arrives through an upload link; its id comes from the folder listing.
        byte[] content = "The quarterly report.".getBytes(StandardCharsets.UTF_8);
        String uploadLink = (String) api.sendCommand("createuploadlink",
                params("auth", token, "folderid", 0)).get("link");
        // The file name travels in the query string; the request body carries the raw content.
        HttpURLConnection upload = (HttpURLConnection) new URL(uploadLink + "?name=report.doc").openConnection();
        // setDoOutput makes HttpURLConnection send the body as a POST.
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(content);
        }
        assertEquals(200, upload.getResponseCode());
        // The root holds only this one file, so the first contents entry is it.
        Object entry = PCloudAPI.resultOptArray(PCloudAPI.resultOptMap(
                api.sendCommand("listfolder", params("auth", token, "folderid", 0)), "metadata"), "contents")[0];
        PreviewLink link = PreviewLink.parseLink(api.sendCommand("getpreviewlink",
                params("auth", token, "fileid", PCloudAPI.resultOptLong(entry, "fileid"))));

        // The task opens the link as generateURL() builds it: "https://" + host + path. Over TLS
        // the handshake with the plain HTTP side would wait for ever, hence the time limit.
        Future<byte[]> fetched = Executors.newSingleThreadExecutor().submit(() -> {
            try (InputStream in = new DownloadStream.Factory().createDocumentDataStream(link.generateURL()).getInputStream()) {
                return in.readAllBytes();
            }
        });
        // The 30-second limit makes the test fail with a TimeoutException instead of hanging.
        assertArrayEquals(content, fetched.get(30, TimeUnit.SECONDS));
    }

    private static Hashtable<String, Object> params(Object... keysAndValues) {
        Hashtable<String, Object> params = new Hashtable<>();
        // Reads the arguments in pairs, key at even positions and value after it, so the count
        // must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
