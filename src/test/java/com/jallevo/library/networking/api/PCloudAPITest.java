/*
 * Exercises PCloudAPI as PCloudApiFactory builds it over a PCloudAPIClient, against a
 * TestApiServer whose handler maps each request to a response. The tests cover single commands,
 * error results, batched and queued commands, and a response cut short. connect() points the
 * client at the server through a system property and adds a request interceptor that writes
 * timeformat=timestamp. It also records endpoint connection errors and intercepted responses in
 * this test's lists. After each test, tearDown clears the property and closes the server.
 */
package com.jallevo.library.networking.api;

import com.jallevo.networking.TestApiServer;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.client.Endpoint;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.jallevo.networking.TestApiServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The legacy hashtable API, through PCloudApiFactory and PCloudAPIClient as the program joins
 * them, against an in-test server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PCloudAPITest {

    /**
     * Set by connect; each test calls connect first, since tearDown closes this server.
     */
    private TestApiServer server;
    /**
     * Endpoints that the provider was told failed with an IOException; only the early-end test
     * expects an entry.
     */
    private final List<Endpoint> failedEndpoints = new ArrayList<>();
    /**
     * Each response handed to the response interceptor, in the order received.
     */
    private final List<Map<String, Object>> intercepted = new ArrayList<>();

    private PCloudAPI connect(TestApiServer.Handler handler) throws IOException {
        server = new TestApiServer(handler);
        // Set before the client and connection are created, so they reach the in-test server;
        // tearDown clears it again.
        System.setProperty(EndpointOverride.PROPERTY, server.endpointSetting());
        // The interceptor writes timeformat=timestamp into every request, which is why the server
        // receives one more parameter than the caller passes.
        PCloudAPIClient client = PCloudAPIClient.newClient()
                .addInterceptor((request, writer) -> writer.writeName("timeformat").writeValue("timestamp"))
                .create();
        EndpointProvider endpointProvider = new EndpointProvider() {
            @Override
            public Endpoint endpoint() {
                return Endpoint.DEFAULT;
            }

            @Override
            public void endpointConnectionError(Endpoint endpoint, IOException error) {
                failedEndpoints.add(endpoint);
            }
        };
        // The provider always reports Endpoint.DEFAULT, so a connection failure is reported
        // against that endpoint.
        return PCloudApiFactory.create().apiClient(client).endpointProvider(endpointProvider)
                .addResponseInterceptor(intercepted::add)
                .create().createConnection();
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty(EndpointOverride.PROPERTY);
        server.close();
    }

    @Test
    public void sendCommand_returnsNestedHashtablesAndArrays() throws Exception {
        // The handler ignores its input and answers with nested maps and a list that mixes a map
        // with a plain string.
        PCloudAPI api = connect((method, params) -> map("result", 0, "metadata",
                map("name", "Docs", "isfolder", true, "folderid", 7,
                        "contents", Arrays.asList(map("name", "a.txt", "size", 12), "x"))));
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("folderid", 7);
        params.put("auth", "token");

        Map<String, Object> result = api.sendCommand("listfolder", params);

        TestApiServer.Received received = server.requests.get(0);
        assertEquals("listfolder", received.method);
        // The int 7 reaches the server as 7L, alongside auth and the interceptor's timeformat.
        assertEquals(map("folderid", 7L, "auth", "token", "timeformat", "timestamp").entrySet(),
                received.params.entrySet());
        // Responses are decoded as Hashtable, the type the legacy API's helpers read.
        assertTrue(result instanceof Hashtable);
        Hashtable<String, Object> metadata = PCloudAPI.resultOptHashtable(result, "metadata");
        assertEquals("Docs", PCloudAPI.getValue(metadata, "name", String.class));
        assertEquals(Boolean.TRUE, PCloudAPI.resultOptBoolean(metadata, "isfolder"));
        assertEquals(Long.valueOf(7), PCloudAPI.resultOptLong(metadata, "folderid"));
        Object[] contents = PCloudAPI.resultOptArray(metadata, "contents");
        // Numbers come back as Long, so the size 12 compares as 12L.
        assertEquals(12L, ((Map<?, ?>) contents[0]).get("size"));
        assertEquals("x", contents[1]);
        // resultOptString returns null for the numeric folderid instead of converting it to text.
        assertNull(PCloudAPI.resultOptString(metadata, "folderid"));
        // The interceptor receives the same object the caller gets, not a copy.
        assertSame(result, intercepted.get(0));
    }

    @Test
    public void errorResult_reachesTheCallerAsResultAndError() throws Exception {
        // The error code and message arrive as ordinary fields of a result, so sendCommand returns
        // normally and the caller turns them into an ApiException.
        PCloudAPI api = connect((method, params) -> map("result", 2000, "error", "Log in required."));

        Map<String, Object> result = api.sendCommand("userinfo");

        ApiException error = ApiException.fromBinapiResponse(result);
        assertEquals(2000, error.getErrorCode());
        assertEquals("Log in required.", error.getMessage());
        // The default 9001 is returned because the empty map has no "result" key.
        assertEquals(9001L, (long) PCloudAPI.resultOptLongOrDefault(map(), "result", 9001L));
        try {
            // Unlike the resultOpt helpers, getValue throws NoSuchFieldException when the key is
            // absent.
            PCloudAPI.getValue(result, "metadata", Map.class);
            fail();
        } catch (NoSuchFieldException expected) {
        }
    }

    @Test
    public void sendCommands_sendsTogetherAndAnswersInOrder() throws Exception {
        // Echoes each request's id and method, so any mix-up in the order of the answers would
        // show.
        PCloudAPI api = connect((method, params) -> map("result", 0, "id", params.get("id"), "method", method));
        PCloudAPI.MultiSender sender = api.sendCommands();
        for (int i = 0; i < 3; i++) {
            // Any Map can carry a batched command's parameters, not only a Hashtable.
            Map<String, Object> params = new TreeMap<>();
            params.put("id", i);
            // Index 1 uses a different method, so answers arriving in the wrong order would be
            // caught.
            sender.add(i == 1 ? "deletefolderrecursive" : "deletefile", params);
        }
        List<Object> ids = new ArrayList<>();
        // Try-with-resources closes the iterator after all three responses are read.
        try (PCloudAPI.ResponseIterator iterator = sender.commit()) {
            while (iterator.hasNext()) {
                Map<String, Object> response = iterator.next();
                ids.add(PCloudAPI.getValue(response, "id", Long.class) + ":" + response.get("method"));
            }
        }
        assertEquals(Arrays.asList("0:deletefile", "1:deletefolderrecursive", "2:deletefile"), ids);

        // Queued commands go out on the first getResult.
        api.sendCommand("deletefile", new Hashtable<>(map("id", 5)), false);
        // Passing false queues the command. Each getResult returns the next queued answer in
        // order, 5 and then 6, as Long.
        api.sendCommand("deletefile", new Hashtable<>(map("id", 6)), false);
        assertEquals(5L, api.getResult().get("id"));
        assertEquals(6L, api.getResult().get("id"));
    }

    @Test
    public void streamEndingEarly_failsTheCommandAndTellsTheEndpointProvider() throws Exception {
        // A valid response cut 15 bytes short, so the stream ends partway through it.
        byte[] frame = TestApiServer.frame(map("result", 0, "auth", "a long enough token"));
        PCloudAPI api = connect((method, params) -> Arrays.copyOf(frame, frame.length - 15));
        try {
            api.sendCommand("userinfo");
            fail("The response ended early.");
        } catch (IOException expected) {
        }
        // The failure is reported to the provider once, for Endpoint.DEFAULT, and no partial
        // response reaches the interceptor.
        assertEquals(Arrays.asList(Endpoint.DEFAULT), failedEndpoints);
        assertTrue(intercepted.isEmpty());
        // The host name is still available after the failed command.
        assertFalse(api.getHostName().isEmpty());
    }
}
