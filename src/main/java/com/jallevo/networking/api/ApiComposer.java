/*
 * Turns an API interface into a dynamic proxy whose calls are parsed into ApiMethod objects and
 * sent as ApiCall or ApiMultiCall requests on the shared client. Settings are fixed at create():
 * the builder's lists are copied into unmodifiable lists, missing endpoint provider and
 * transformer get defaults, and newBuilder copies all of them back for a derived composer. Parsed
 * methods are cached in a concurrent map keyed by reflected method, so every proxy of one composer
 * reuses them across threads.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.serialization.Transformer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds implementations of API interfaces. Each interface method names its API method with
 * {@link Method}; its arguments become parameters ({@link Parameter}) or the request body
 * ({@link RequestBody}). A method may return {@link Call}, {@link MultiCall}, the response itself
 * (blocking), or any type an added {@link CallAdapter.Factory} handles.
 */
public class ApiComposer {

    private final PCloudAPIClient apiClient;
    private final EndpointProvider endpointProvider;
    private final Transformer transformer;
    private final List<ResponseInterceptor> interceptors;
    private final List<CallAdapter.Factory> adapterFactories;
    private final boolean loadEagerly;
    /**
     * Filled lazily by apiMethod, or at compose() when loading eagerly; shared by all proxies this
     * composer makes.
     */
    private final Map<java.lang.reflect.Method, ApiMethod<?>> apiMethods = new ConcurrentHashMap<>();

    private ApiComposer(Builder builder) {
        this.apiClient = builder.apiClient;
        // A missing endpoint provider or transformer is replaced by a default here, so the getters
        // never return null for them.
        this.endpointProvider = builder.endpointProvider != null ? builder.endpointProvider : EndpointProvider.DEFAULT;
        this.transformer = builder.transformer != null ? builder.transformer : Transformer.create().build();
        // Copied so that later changes to the builder's lists do not reach a composer already
        // built.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.loadEagerly = builder.loadEagerly;
    }

    public static Builder create() {
        return new Builder();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public PCloudAPIClient apiClient() {
        return apiClient;
    }

    public EndpointProvider endpointProvider() {
        return endpointProvider;
    }

    public Transformer transformer() {
        return transformer;
    }

    public List<ResponseInterceptor> interceptors() {
        return interceptors;
    }

    List<CallAdapter.Factory> adapterFactories() {
        return adapterFactories;
    }

    @SuppressWarnings("unchecked")
    public <T> T compose(Class<T> apiType) {
        // Proxy can implement only interfaces, so a class is rejected with an
        // IllegalArgumentException.
        if (!apiType.isInterface()) {
            throw new IllegalArgumentException(apiType + " is not an interface.");
        }
        // Methods inherited from Object are skipped because they carry no @Method; any other
        // method with a wrong signature throws from compose() here instead of on its first call.
        if (loadEagerly) {
            for (java.lang.reflect.Method method : apiType.getMethods()) {
                if (method.getDeclaringClass() != Object.class) {
                    apiMethod(method);
                }
            }
        }
        InvocationHandler handler = (proxy, method, args) -> {
            // Proxy sends only equals, hashCode and toString of Object to the handler, so the
            // default branch serves toString; equality and hash are by proxy identity.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return apiType.getName() + " composed API";
                }
            }
            // args is null for a method with no parameters; an empty array lets ApiMethod index
            // and clone it without a null check.
            return apiMethod(method).invoke(args != null ? args : new Object[0]);
        };
        return (T) Proxy.newProxyInstance(apiType.getClassLoader(), new Class<?>[]{apiType}, handler);
    }

    private ApiMethod<?> apiMethod(java.lang.reflect.Method method) {
        // Two threads may both miss and each parse the method; putIfAbsent keeps whichever was
        // stored first and the other thread switches to it, so all callers get one instance per
        // method.
        ApiMethod<?> apiMethod = apiMethods.get(method);
        if (apiMethod == null) {
            apiMethod = ApiMethod.create(this, method);
            ApiMethod<?> previous = apiMethods.putIfAbsent(method, apiMethod);
            if (previous != null) {
                apiMethod = previous;
            }
        }
        return apiMethod;
    }

    public static class Builder {
        private PCloudAPIClient apiClient;
        private EndpointProvider endpointProvider;
        private Transformer transformer;
        private final List<ResponseInterceptor> interceptors = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        private boolean loadEagerly;

        private Builder() {
        }

        /**
         * Copies the composer's already-defaulted endpoint provider and transformer, so a derived
         * composer keeps them unless they are set again.
         */
        private Builder(ApiComposer composer) {
            this.apiClient = composer.apiClient;
            this.endpointProvider = composer.endpointProvider;
            this.transformer = composer.transformer;
            this.interceptors.addAll(composer.interceptors);
            this.adapterFactories.addAll(composer.adapterFactories);
            this.loadEagerly = composer.loadEagerly;
        }

        public Builder apiClient(PCloudAPIClient apiClient) {
            this.apiClient = apiClient;
            return this;
        }

        public Builder endpointProvider(EndpointProvider endpointProvider) {
            this.endpointProvider = endpointProvider;
            return this;
        }

        public Builder transformer(Transformer transformer) {
            this.transformer = transformer;
            return this;
        }

        public Builder addInterceptor(ResponseInterceptor interceptor) {
            // Nulls are refused here because intercept calls every interceptor in the list.
            if (interceptor == null) {
                throw new IllegalArgumentException("Interceptor cannot be null.");
            }
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder addAdapterFactory(CallAdapter.Factory factory) {
            // Rejected early because ApiMethod calls get on every factory in the list.
            if (factory == null) {
                throw new IllegalArgumentException("Factory cannot be null.");
            }
            this.adapterFactories.add(factory);
            return this;
        }

        /**
         * Whether compose() reads all methods of an interface at once, failing early on a wrong
         * one, instead of each on its first call.
         */
        public Builder loadEagerly(boolean loadEagerly) {
            this.loadEagerly = loadEagerly;
            return this;
        }

        public ApiComposer create() {
            // The client is the one setting with no default; everything else may stay unset.
            if (apiClient == null) {
                throw new IllegalStateException("PCloudAPIClient not set.");
            }
            return new ApiComposer(this);
        }
    }
}
