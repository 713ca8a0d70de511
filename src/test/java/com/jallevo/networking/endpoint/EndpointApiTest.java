package com.jallevo.networking.endpoint;

import com.jallevo.networking.TestApiServer;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.jallevo.networking.TestApiServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndpointApiTest {

    @Test
    public void getBestEndpoints_throughTheModulesComposedApi() throws Exception {
        try (TestApiServer server = new TestApiServer((method, params) ->
                map("result", 0, "binapi", Arrays.asList("binapi-a", "binapi-b"), "api", Arrays.asList("api-a")))) {
            System.setProperty(EndpointOverride.PROPERTY, server.endpointSetting());
            EndpointApi api = new EndpointModule().provideEndpointApi(PCloudAPIClient.newClient().create());

            BestEndpointsResponse response = api.getBestEndpoints().toBlocking().single();

            assertEquals("getapiserver", server.requests.get(0).method);
            assertTrue(response.isSuccessful());
            assertEquals(Arrays.asList("binapi-a", "binapi-b"), response.binaryApiHosts());
            assertEquals(Arrays.asList("api-a"), response.jsonApiHosts());
        } finally {
            System.clearProperty(EndpointOverride.PROPERTY);
        }
    }
}
