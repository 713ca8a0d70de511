/*
 * Builds a FilesApi through ApiComposer and points its client at a TestApiServer via the endpoint
 * override property. The tests check three things: how method and parameter annotations become a
 * request, how a reply maps onto typed fields, and how a list body fans out into separate
 * requests. The handler fails renamefile when toname is "bad" and otherwise echoes the fileid.
 * Every other method gets a folder listing. An interceptor logs each result code in arrival order,
 * so the tests can see every response passing through it.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.TestApiServer;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.serialization.ParameterValue;
import com.jallevo.networking.serialization.Transformer;
import com.jallevo.networking.serialization.adapters.TimestampDateTypeAdapterFactory;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.jallevo.networking.TestApiServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiComposerTest {

    interface FilesApi {
        @Method("listfolder")
        Call<FolderResponse> listFolder(@Parameter("folderid") long folderId,
                                        @Parameter("groupby") GroupBy groupBy);

        @Method("renamefile")
        MultiCall<Rename, ApiResponse> rename(@RequestBody List<Rename> requests);
    }

    enum GroupBy {
        @ParameterValue("datelink") DATELINK
    }

    static class FolderResponse extends ApiResponse {
        @ParameterValue("contents") List<Entry> contents;
        @ParameterValue("created") Date created;
    }

    static class Entry {
        @ParameterValue("name") String name;
        /**
         * The server's key is "size" and the test expects 12, so this bare annotation has to map
         * to the field's own name for that assertion to hold.
         */
        @ParameterValue long size;
        @ParameterValue("isfolder") boolean isFolder;
    }

    static class Rename {
        @ParameterValue("fileid") long fileId;
        @ParameterValue("toname") String toName;

        Rename(long fileId, String toName) {
            this.fileId = fileId;
            this.toName = toName;
        }
    }

    private TestApiServer server;
    private final List<Long> interceptedCodes = new ArrayList<>();
    private FilesApi api;

    @Before
    public void setUp() throws IOException {
        server = new TestApiServer((method, params) -> {
            if (method.equals("renamefile")) {
                // Only the literal "bad" yields the error reply; any other toname, or none,
                // succeeds.
                return "bad".equals(params.get("toname")) ?
                        map("result", 2004, "error", "Name invalid.") : map("result", 0, "fileid", params.get("fileid"));
            }
            // "unknown" matches no field of FolderResponse, so the call must skip it. "created" is
            // in seconds and is expected back as that value times 1000 milliseconds. The second
            // entry has no "size".
            return map("result", 0, "unknown", map("skipped", Arrays.asList(1, 2)), "created", 1500000000L,
                    "contents", Arrays.asList(map("name", "a.txt", "size", 12, "isfolder", false),
                            map("name", "Photos", "isfolder", true)));
        });
        // Set before the client below is built, so that client connects to this test server.
        System.setProperty(EndpointOverride.PROPERTY, server.endpointSetting());
        api = ApiComposer.create()
                .apiClient(PCloudAPIClient.newClient().create())
                .transformer(Transformer.create().addTypeAdapterFactory(new TimestampDateTypeAdapterFactory()).build())
                .addInterceptor(response -> interceptedCodes.add(response.resultCode()))
                .loadEagerly(true)
                .create()
                .compose(FilesApi.class);
    }

    @After
    public void tearDown() throws IOException {
        // Cleared so later tests are not pointed at a server that is already closed.
        System.clearProperty(EndpointOverride.PROPERTY);
        server.close();
    }

    @Test
    public void call_sendsParameters_andReadsNestedResponse() throws Exception {
        FolderResponse response = api.listFolder(42, GroupBy.DATELINK).execute();

        assertEquals("listfolder", server.requests.get(0).method);
        // 42 arrives as 42L because the server decodes every number as a long. The enum goes out
        // as its annotated string.
        assertEquals(map("folderid", 42L, "groupby", "datelink"), server.requests.get(0).params);
        assertTrue(response.isSuccessful());
        assertEquals(new Date(1500000000L * 1000), response.created);
        assertEquals(2, response.contents.size());
        assertEquals("a.txt", response.contents.get(0).name);
        assertEquals(12, response.contents.get(0).size);
        assertFalse(response.contents.get(0).isFolder);
        assertTrue(response.contents.get(1).isFolder);
        // A single call, so the interceptor saw exactly one response, with result 0.
        assertEquals(Arrays.asList(0L), interceptedCodes);
    }

    @Test
    public void multiCall_oneRequestPerElement_errorsStayPerResponse() throws Exception {
        // Three list elements; the third has a null toname.
        List<ApiResponse> responses = api.rename(Arrays.asList(new Rename(1, "ok"), new Rename(2, "bad"),
                new Rename(3, null))).execute();

        // Each element became its own request, not one batched request.
        assertEquals(3, server.requests.size());
        assertEquals(map("fileid", 2L, "toname", "bad"), server.requests.get(1).params);
        // The null toname was left out of the parameters rather than sent.
        assertEquals(map("fileid", 3L), server.requests.get(2).params);
        assertTrue(responses.get(0).isSuccessful());
        assertEquals(2004, responses.get(1).resultCode());
        assertEquals("Name invalid.", responses.get(1).message());
        assertNull(responses.get(2).message());
        // The 2004 failure neither stopped the third request nor hid its own code; each response
        // kept its own result.
        assertEquals(Arrays.asList(0L, 2004L, 0L), interceptedCodes);
    }
}
