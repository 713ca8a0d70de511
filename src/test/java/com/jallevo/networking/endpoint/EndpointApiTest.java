/*
 * Checks the endpoint module's composed API and provider against a TestApiServer that answers any
 * method with two binary-API hosts and one JSON host. The first test reads the ranked lists
 * through getBestEndpoints. The second sets the network state to connected, waits for the provider
 * to report an endpoint, then checks that exactly one change arrived and that it used the first
 * binary host. Each test sets the override property before building the client and clears it in
 * finally.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.utils.Clock;
import com.jallevo.networking.TestApiServer;
import com.jallevo.networking.client.Endpoint;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.jallevo.networking.TestApiServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndpointApiTest {

    @Test
    public void getBestEndpoints_throughTheModulesComposedApi() throws Exception {
        // try-with-resources closes the server, and finally clears the property even when an
        // assertion fails.
        try (TestApiServer server = new TestApiServer((method, params) ->
                map("result", 0, "binapi", Arrays.asList("binapi-a", "binapi-b"), "api", Arrays.asList("api-a")))) {
            System.setProperty(EndpointOverride.PROPERTY, server.endpointSetting());
            EndpointApi api = new EndpointModule().provideEndpointApi(PCloudAPIClient.newClient().create());

            // single() blocks, and fails unless the observable emits exactly one item.
            BestEndpointsResponse response = api.getBestEndpoints().toBlocking().single();

            assertEquals("getapiserver", server.requests.get(0).method);
            assertTrue(response.isSuccessful());
            // "binapi" maps to the binary hosts and "api" to the JSON hosts, keeping the server's
            // order.
            assertEquals(Arrays.asList("binapi-a", "binapi-b"), response.binaryApiHosts());
            assertEquals(Arrays.asList("api-a"), response.jsonApiHosts());
        } finally {
            System.clearProperty(EndpointOverride.PROPERTY);
        }
    }

    @Test
    public void theModulesProvider_takesTheFirstOfTheRankedHosts() throws Exception {
        try (TestApiServer server = new TestApiServer((method, params) ->
                map("result", 0, "binapi", Arrays.asList("binapi-a", "binapi-b"), "api", Arrays.asList("api-a")))) {
            System.setProperty(EndpointOverride.PROPERTY, server.endpointSetting());
            EndpointModule module = new EndpointModule();
            NetworkStateObserver network = new NetworkStateObserver();
            DynamicEndpointProvider provider = module.providerEndpointProvider(new Clock(),
                    module.provideEndpointApi(PCloudAPIClient.newClient().create()), network);
            List<Endpoint> changes = new CopyOnWriteArrayList<>();
            provider.addOnEndpointChangedListener(changes::add);

            network.setCurrentState(NetworkStateObserver.WIFI);   // connected: the provider asks for the best hosts
            // Polls every 10 ms, up to 500 times, so a first change has about 5 seconds to arrive.
            for (int i = 0; i < 500 && changes.isEmpty(); i++) Thread.sleep(10);
            // Waits another 200 ms so a second, unexpected change would show up in the assertion
            // below.
            Thread.sleep(200);

            // Exactly one change, using the first ranked binary host on port 443.
            assertEquals(Arrays.asList(new Endpoint("binapi-a", 443)), changes);
            assertEquals(new Endpoint("binapi-a", 443), provider.endpoint());
        } finally {
            System.clearProperty(EndpointOverride.PROPERTY);
        }
    }
}
