/*
 * Adapts a PCloudAPIClient to the PCloudAPI interface. Each command becomes a Request aimed at
 * whatever endpoint the EndpointProvider returns at that moment. Request interceptors may change
 * the parameter map before sending, and response interceptors the decoded value map afterwards.
 * Batches go through ApiClientMultiSender, which collects commands and builds all requests on
 * commit, and ApiClientResponseIterator, which decodes the answers one at a time. close only sets
 * a flag that isConnected reads; sendCommand does not check it.
 */
package com.jallevo.library.networking.api;

import com.jallevo.library.utils.IOUtils;
import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.client.Interactor;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.client.Request;
import com.jallevo.networking.client.RequestBody;
import com.jallevo.networking.client.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ApiClientPCloudAPI extends PCloudAPI {

    private PCloudAPIClient apiClient;
    private Collection<Interceptor> requestInterceptors;
    private Collection<Interceptor> responseInterceptors;
    private EndpointProvider endpointProvider;
    /**
     * volatile, so a close on one thread is seen by isConnected on others.
     */
    private volatile boolean closed;

    ApiClientPCloudAPI(PCloudAPIClient apiClient,
                       EndpointProvider endpointProvider,
                       Collection<Interceptor> requestInterceptors,
                       Collection<Interceptor> responseInterceptors) {
        this.apiClient = apiClient;
        this.endpointProvider = endpointProvider;
        this.requestInterceptors = requestInterceptors;
        this.responseInterceptors = responseInterceptors;
    }

    @Override
    public Map<String, Object> sendCommand(String command, Map<String, Object> params) throws IOException {
        Request request = createRequest(command, params);
        Map<String, Object> values = null;
        Response apiResponse = null;

        // Interceptors run in the collection's iteration order, each on the same params map.
        for (Interceptor interceptor : requestInterceptors) {
            interceptor.intercept(params);
        }

        try {
            apiResponse = apiClient.newCall(request).execute();
            values = apiResponse.responseBody().toValues();
        } catch (IOException e) {
            // An IOException from executing the call or decoding the body is reported against the
            // endpoint this request used, then rethrown; response interceptors do not run in that
            // case.
            endpointProvider.endpointConnectionError(request.endpoint(), e);
            throw e;
        } finally {
            // Runs on both success and failure; apiResponse is still null when execute itself
            // threw.
            IOUtils.closeQuietly(apiResponse);
        }

        // Runs after the response is closed, so interceptors work only on the decoded map.
        for (Interceptor interceptor : responseInterceptors) {
            interceptor.intercept(values);
        }
        return values;
    }

    /**
     * The endpoint is read when each request is built, so every request, including each one in a
     * batch, uses whatever the provider returns at that moment.
     */
    private Request createRequest(String command, Map<String, Object> params) {
        return Request.create()
                .methodName(command)
                .body(RequestBody.fromValues(params))
                .endpoint(endpointProvider.endpoint())
                .build();
    }


    @Override
    public MultiSender sendCommands() {
        // Each call returns a new, empty batch that shares the client, and through the outer
        // instance, its interceptors and endpoint provider.
        return new ApiClientMultiSender(this.apiClient);
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public boolean isConnected() {
        return !closed;
    }

    @Override
    public String getHostName() {
        return endpointProvider.endpoint().host();
    }

    private class ApiClientMultiSender implements MultiSender {

        private PCloudAPIClient apiClient;
        private List<String> apiMethods = new ArrayList<>();
        private List<Map<String, Object>> parameters = new ArrayList<>();
        private final Object lock = new Object();

        ApiClientMultiSender(PCloudAPIClient apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public MultiSender add(String command) throws IOException {
            // Commands without parameters get a new empty TreeMap, so interceptors and the body
            // builder always receive a map they can write to.
            return add(command, new TreeMap<String, Object>());
        }

        @Override
        public MultiSender add(String command, Map<String, Object> params) throws IOException {
            // The lock keeps the two lists parallel: index i of apiMethods always pairs with index
            // i of parameters.
            synchronized (lock) {
                apiMethods.add(command);
                parameters.add(params);
                return this;
            }
        }

        @Override
        public ResponseIterator commit() throws IOException {
            List<Request> requests;

            // Requests are built under the lock, but the lists are not cleared afterwards, so a
            // second commit sends every command added so far once more.
            synchronized (lock) {
                int requestCount = apiMethods.size();
                requests = new ArrayList<>(requestCount);

                for (int index = 0; index < requestCount; index++) {
                    for (Interceptor interceptor : requestInterceptors) {
                        interceptor.intercept(parameters.get(index));
                    }
                    requests.add(createRequest(apiMethods.get(index), parameters.get(index)));
                }
            }

            Interactor resultIterator = apiClient.newCall(requests).start();
            resultIterator.submitRequests(Integer.MAX_VALUE);

            return new ApiClientResponseIterator(resultIterator);
        }
    }

    private class ApiClientResponseIterator implements ResponseIterator {

        private Interactor interactor;

        ApiClientResponseIterator(Interactor interactor) {
            this.interactor = interactor;
        }

        @Override
        public boolean hasNext() {
            return interactor.hasNextResponse();
        }

        /**
         * Decodes one response and closes it even if decoding throws, then runs the response
         * interceptors on the decoded map.
         */
        @Override
        public Map<String, Object> next() throws IOException {
            Response response = interactor.nextResponse();
            Map<String, Object> values;
            try {
                values = response.responseBody().toValues();
            } finally {
                response.close();
            }

            for (Interceptor interceptor : responseInterceptors) {
                interceptor.intercept(values);
            }
            return values;
        }

        @Override
        public void close() {
            interactor.close();
        }
    }
}
