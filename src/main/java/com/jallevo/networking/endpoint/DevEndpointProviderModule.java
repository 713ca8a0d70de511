/*
 * Dagger module for a development setup that binds EndpointProvider and DynamicEndpointProvider to
 * one singleton anonymous provider pointing at a fixed host on port 443. Its listener and error
 * callbacks have empty bodies.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.client.Endpoint;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;

import javax.inject.Singleton;

@Module
public class DevEndpointProviderModule {
    @Singleton
    @Provides EndpointProvider provideEndpointProvider(DynamicEndpointProvider provider) {
        return provider;
    }

    @Singleton
    @Provides DynamicEndpointProvider provideDynamicEndpointProvider() {
        return new DynamicEndpointProvider() {
            @Override
            public void addOnEndpointChangedListener(OnEndpointChangedListener listener) {

            }

            @Override
            public void removeOnEndpointChangedListener(OnEndpointChangedListener listener) {

            }

            @Override
            public Endpoint endpoint() {
                if ("release".equals("release")){
                    throw new AssertionError("Why use a dev API endpoint provider when running a RELEASE build?!?");
                }

                // Fixed host on port 443; a new Endpoint is created on each call.
                return new Endpoint("binapi74.storage.example", 443);
            }

            @Override
            public void endpointConnectionError(Endpoint endpoint, IOException error) {

            }
        };
    }
}
