/*
 * Production Dagger module for endpoint selection. It composes EndpointApi over the API client
 * with the default endpoint provider, then feeds that API, a clock and a network observer into
 * BestProxyEndpointProvider's builder. The result is exposed as both the DynamicEndpointProvider
 * and the EndpointProvider singleton. It also supplies the binary and HTTP API host names under
 * their qualifiers.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.library.graph.qualifier.BinaryApiHost;
import com.jallevo.library.graph.qualifier.HttpApiHost;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.utils.Clock;
import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.api.adapters.RxCallAdapter;
import com.jallevo.networking.client.PCloudAPIClient;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@Module
public class EndpointModule {

    @Singleton
    @Provides
    EndpointProvider provideEndpointProvider(DynamicEndpointProvider endpointProvider){
        return endpointProvider;
    }

    @Singleton
    @Provides
    DynamicEndpointProvider providerEndpointProvider(Clock clock, EndpointApi api, NetworkStateObserver networkStateObserver){
        // Configured with a penalty duration of 5 minutes and an update period of 60 minutes, each
        // given as an amount plus a TimeUnit.
        return BestProxyEndpointProvider.create()
                .clock(clock)
                .endpointApi(api)
                .networkStateObserver(networkStateObserver)
                .penaltyDuration(5, TimeUnit.MINUTES)
                .updatePeriodMillis(60, TimeUnit.MINUTES)
                .build();
    }

    @Singleton
    @Provides
    EndpointApi provideEndpointApi(PCloudAPIClient apiClient){
        ApiComposer composer = ApiComposer.create()
                .apiClient(apiClient)
                .addAdapterFactory(RxCallAdapter.FACTORY)
                .loadEagerly(false)
                // Important! Avoid using dynamic endpoint provider when initializing static API endpoints
                .endpointProvider(EndpointProvider.DEFAULT)
                .create();

        return composer.compose(EndpointApi.class);
    }

    @BinaryApiHost
    @Singleton
    @Provides
    public String provideBinaryApiHostAddress(){
        return "binapi.storage.example";
    }

    @HttpApiHost
    @Singleton
    @Provides
    public String provideHttpApiHostAddress(){
        return "api.storage.example";
    }
}
