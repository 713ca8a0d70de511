/*
 * Builds PCloudAPI connections from one PCloudAPIClient, an EndpointProvider and two interceptor
 * lists, with an optional default instance for static callers. A factory is put together through
 * Builder. Its create() refuses to run until both the client and the endpoint provider are set.
 * The private constructor then copies the builder's interceptor lists, so later builder changes
 * never reach an existing factory. newBuilder() seeds a fresh Builder from a factory, so a variant
 * can be derived from it. Every createConnection() call passes the same client, provider and
 * interceptor lists to a new ApiClientPCloudAPI.
 */
package com.jallevo.library.networking.api;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.PCSocketFactory;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.client.Endpoint;
import com.jallevo.networking.client.PCloudAPIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class PCloudApiFactory {

    /**
     * Read by makeApiConnection(). It stays null until setDefaultInstance() is called, and that
     * call can replace it or set it back to null at any time.
     */
    private static PCloudApiFactory defaultInstance;
    private final PCloudAPIClient apiClient;
    private final EndpointProvider endpointProvider;
    private final Collection<Interceptor> requestInterceptors;
    private final Collection<Interceptor> responseInterceptors;

    public static void setDefaultInstance(PCloudApiFactory factory) {
        defaultInstance = factory;
    }

    /**
     * Throws IllegalStateException, not IOException, when no default factory has been set, so
     * setDefaultInstance() must run before any caller relies on this.
     */
    public static PCloudAPI makeApiConnection() throws IOException{
        if (defaultInstance == null) {
            throw new IllegalStateException("Set the default PCloudApiFactory before making default connections!!");
        }

        return defaultInstance.createConnection();
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * The older form: connections go to the best endpoint that the socket factory's endpoint
     * provider names, on the port that factory uses, through a client of their own.
     */
    public PCloudApiFactory(final PCSocketFactory socketFactory) {
        // The endpoint is resolved lazily: each endpoint() call asks the socket factory's provider
        // for its current best host at that moment and pairs it with the fixed API_SSL_PORT. The
        // choice of host rests on that provider alone, because connection errors reported back
        // here are not acted on.
        this(create().apiClient(PCloudAPIClient.newClient().create())
                .endpointProvider(new EndpointProvider() {
                    @Override
                    public Endpoint endpoint() {
                        return new Endpoint(socketFactory.getEndpointProvider().getCurrentBestEndpoint(),
                                PCSocketFactory.API_SSL_PORT);
                    }

                    @Override
                    public void endpointConnectionError(Endpoint endpoint, IOException error) {
                    }
                }));
    }

    private PCloudApiFactory(Builder builder) {
        this.apiClient = builder.apiClient;
        this.endpointProvider = builder.endpointProvider;
        // Copying into new lists fixes a factory's interceptors at creation, even if the builder
        // is reused and changed afterwards.
        this.requestInterceptors = new ArrayList<>(builder.requestInterceptors);
        this.responseInterceptors = new ArrayList<>(builder.responseInterceptors);
    }

    @NonNull
    public PCloudAPI createConnection() throws IOException {
        return new ApiClientPCloudAPI(apiClient, endpointProvider, requestInterceptors, responseInterceptors);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }


    public static class Builder {
        private PCloudAPIClient apiClient;
        private EndpointProvider endpointProvider;
        private List<Interceptor> requestInterceptors;
        private List<Interceptor> responseInterceptors;

        /**
         * Starts from the empty lists made by the no-argument constructor, then appends the
         * factory's interceptors in their order. The client and provider references are shared
         * with the source factory.
         */
        private Builder(PCloudApiFactory factory) {
            this();
            this.apiClient = factory.apiClient;
            this.endpointProvider = factory.endpointProvider;
            this.requestInterceptors.addAll(factory.requestInterceptors);
            this.responseInterceptors.addAll(factory.responseInterceptors);
        }

        private Builder() {
            requestInterceptors = new LinkedList<>();
            responseInterceptors = new LinkedList<>();
        }

        public Builder endpointProvider(EndpointProvider endpointProvider) {
            this.endpointProvider = endpointProvider;
            return this;
        }

        public Builder apiClient(@NonNull PCloudAPIClient apiClient) {
            this.apiClient = apiClient;
            return this;
        }

        public Builder addRequestInterceptor(@NonNull Interceptor interceptor) {
            this.requestInterceptors.add(interceptor);
            return this;
        }


        /**
         * Replaces the whole list rather than appending. An empty collection leaves no request
         * interceptors.
         */
        public Builder setRequestInterceptors(@NonNull Collection<Interceptor> interceptors) {
            this.requestInterceptors.clear();
            this.requestInterceptors.addAll(interceptors);
            return this;
        }

        public Builder addResponseInterceptor(@NonNull Interceptor interceptor) {
            this.responseInterceptors.add(interceptor);
            return this;
        }

        public Builder setResponseInterceptors(@NonNull Collection<Interceptor> interceptors) {
            this.responseInterceptors.clear();
            this.responseInterceptors.addAll(interceptors);
            return this;
        }

        /**
         * Both checks are needed because the private factory constructor stores whatever the
         * builder holds. The interceptor lists may still be empty.
         */
        public PCloudApiFactory create() {
            if (apiClient == null) {
                throw new IllegalStateException("PCloudAPIClient not set.");
            }

            if (endpointProvider == null) {
                throw new IllegalStateException("EndpointProvider not set.");
            }

            return new PCloudApiFactory(this);
        }
    }


}
