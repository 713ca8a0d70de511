/*
 * Periodic task under the key "endpoint". It runs the binapi endpoint request and, when the
 * response is successful, stores the returned endpoint as the provider's current best endpoint and
 * then reports true to the callback.
 */
package com.jallevo.library.networking.periodicupdater.tasks;

import com.jallevo.library.networking.PeriodicTask;
import com.jallevo.library.networking.proxy.EndpointProvider;
import com.jallevo.library.networking.task.getapiserver.GetEndpointBinapiTask;

/**
 * Retrieves the server endpoint from binapi and sets it to the EndpointProvider.
 */
public class EndpointPeriodicTask implements PeriodicTask {
    private static final String TASK_KEY = "endpoint";

    private EndpointProvider endpointProvider;
    private GetEndpointBinapiTask getEndpointTask;

    public EndpointPeriodicTask(EndpointProvider endpointProvider, GetEndpointBinapiTask getEndpointTask) {
        this.endpointProvider = endpointProvider;
        this.getEndpointTask = getEndpointTask;
    }

    @Override
    public String getTaskKey() {
        return TASK_KEY;
    }

    @Override
    public void fetchTaskData(final Callback callback) {
        // The callback is called only inside the success branch. An unsuccessful response leaves
        // the provider untouched, and this call gives the callback no result at all.
        getEndpointTask.run((GetEndpointBinapiTask.EndpointResponse getEndpointResponse) -> {
            if (getEndpointResponse.isSuccessful()) {
                // In EndpointProviderImpl this also passes the endpoint to the native crypto
                // layer.
                endpointProvider.setCurrentBestEndpoint(getEndpointResponse.getEndpoint());
                callback.onResult(true);
            }
        });
    }
}
