/*
 * Supplies the networking graph for Dagger. It provides an OkHttp client with a disk cache and
 * endpoint rewriting, and a binary API client with its own thread pool and connection pool. It
 * also provides builders for the two API layers, which share that client, the endpoint provider
 * and the invalid-token interceptor. GlobalParametersInterceptor writes the current access token
 * and fixed format parameters into every request the API client sends. Every binding except Crypto
 * is a singleton.
 */
package com.jallevo.networking;

import android.content.Context;

import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.graph.qualifier.InvalidTokenInterceptor;
import com.jallevo.library.networking.AndroidNetworkStateObserver;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.networking.api.Interceptor;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.api.ApiComposer;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.api.ResponseInterceptor;
import com.jallevo.networking.api.adapters.RxCallAdapter;
import com.jallevo.networking.client.ConnectionPool;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.client.Request;
import com.jallevo.networking.client.RequestInterceptor;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.serialization.Transformer;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;
import javax.inject.Singleton;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@Module
public class NetworkingModule {

    /**
     * These timeouts are in milliseconds and apply only to the OkHttp client. The binary API
     * client sets its own 30-second timeouts.
     */
    private static final int READ_WRITE_TIMEOUT = 5 * 1000;//5 seconds
    private static final int CONNECT_TIMEOUT = 15 * 1000;//15 seconds
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, used as the limit of the cache kept in the app cache
     * directory.
     */
    private static final int HTTP_CACHE_MAX_SIZE_BYTES = 50 * 1024 * 1024; //50 MB

    @Provides
    @Singleton
    NetworkStateObserver provideNetworkStateObserver(AndroidNetworkStateObserver networkStateObserver){
        return networkStateObserver;
    }

    @Provides
    Crypto provideCrypto(CryptoManager cryptoManager){
        // Unscoped, so the Crypto is read from the manager again each time it is injected.
        return cryptoManager.getCrypto();
    }

    @Provides
    @Singleton
    PCApiConnector providePCApiConnector(@Global Context appContext){
        return PCApiConnector.getInstance(appContext);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(@Global Context appContext){
        Cache cache = new Cache(appContext.getCacheDir(), HTTP_CACHE_MAX_SIZE_BYTES);
        // Every request passes through EndpointOverrideInterceptor before it goes out.
        // retryOnConnectionFailure lets OkHttp retry after connection failures.
        return new OkHttpClient.Builder()
            .cache(cache)
            .retryOnConnectionFailure(true)
            .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .addInterceptor(new EndpointOverrideInterceptor())
            .build();
    }

    /**
     * Under the endpoint setting, requests follow it as EndpointOverride.link says; without it
     * requests pass unchanged.
     */
    private static class EndpointOverrideInterceptor implements okhttp3.Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // newBuilder keeps the method, headers and body of the request. Only the URL is
            // replaced, with whatever EndpointOverride.link returns for the current URL string.
            okhttp3.Request request = chain.request();
            return chain.proceed(request.newBuilder().url(EndpointOverride.link(request.url().toString())).build());
        }
    }

    @Provides
    @Singleton
    public PCloudApiFactory.Builder provideApiFactoryBuilder(PCloudAPIClient apiClient,
                                                             EndpointProvider endpointProvider,
                                                             @InvalidTokenInterceptor Interceptor interceptor){

        // Returned as a builder that has not been built, so the caller finishes the configuration.
        // It shares the singleton API client and endpoint provider with the composer builder
        // below.
        return PCloudApiFactory.create()
                .apiClient(apiClient)
                .endpointProvider(endpointProvider)
                .addResponseInterceptor(interceptor);
    }

    @Provides
    @Singleton
    ApiComposer.Builder provideApiComposer(PCloudAPIClient apiClient, Transformer transformer,
                                           @InvalidTokenInterceptor ResponseInterceptor interceptor,
                                           EndpointProvider endpointProvider){
        // Configured like the factory builder, plus a transformer and RxCallAdapter.FACTORY, with
        // eager loading turned off.
        return ApiComposer.create()
                .loadEagerly(false)
                .apiClient(apiClient)
                .addAdapterFactory(RxCallAdapter.FACTORY)
                .endpointProvider(endpointProvider)
                .transformer(transformer)
                .addInterceptor(interceptor);
    }


    @Provides
    @Singleton
    PCloudAPIClient provideApiClient(@AccessToken Provider<String> tokenProvider){

        // The threads are not daemons, so a running API call keeps the JVM alive. All of them
        // share one name.
        ThreadFactory threadFactory = (Runnable r) -> {
            Thread thread = new Thread(r, "APIClient Dispatcher");
            thread.setDaemon(false);
            return thread;
        };
        // With a core size of 0, no upper limit and a SynchronousQueue, each submitted call runs
        // at once on an idle thread or a new one. Idle threads die after 60 seconds. For example,
        // 12 calls at the same time give 12 threads.
        ExecutorService executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
        return PCloudAPIClient.newClient()
                .connectionPool(new ConnectionPool(10, 30, TimeUnit.SECONDS))
                .setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .setConnectTimeoutMs(30, TimeUnit.SECONDS)
                .setReadTimeout(30, TimeUnit.SECONDS)
                .setWriteTimeoutMs(30, TimeUnit.SECONDS)
                .callExecutor(executorService)
                .addInterceptor(new GlobalParametersInterceptor(tokenProvider))
                .create();
    }

    /**
     * Adds shared parameters to each request the API client writes.
     */
    private static class GlobalParametersInterceptor implements RequestInterceptor {

        private Provider<String> tokenProvider;


        public GlobalParametersInterceptor(@AccessToken Provider<String> tokenProvider) {
            this.tokenProvider = tokenProvider;
        }

        @Override
        public void intercept(Request request, ProtocolWriter protocolWriter) throws IOException {
            // The token is read from the provider on each request, so a token change takes effect
            // without rebuilding the client. With a null token, auth is left out, but iconformat
            // and timeformat are still written.
            String token = tokenProvider.get();
            if(token != null){
                protocolWriter.writeName("auth").writeValue(token);
            }
            protocolWriter.writeName("iconformat").writeValue("id");
            protocolWriter.writeName("timeformat").writeValue("timestamp");
        }

    }

}
