/*
 * Runs an API request through an injected connector. run hands the connector a lambda that calls
 * doRequest with the stored factory and the caller's callback, so the connector's execute decides
 * when and where the request runs. Subclasses supply doRequest and turn raw results into T in
 * parseResponse.
 */
package com.jallevo.library.networking.task;

import com.jallevo.library.networking.Callback;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudApiFactory;

import java.io.IOException;

public abstract class PCApiTask<T> implements Task<T> {

    private final PCloudApiFactory pcApiFactory;
    private final PCApiConnector apiConnector;

    protected PCApiTask(PCloudApiFactory pcApiFactory, PCApiConnector apiConnector) {
        this.pcApiFactory = pcApiFactory;
        this.apiConnector = apiConnector;
    }

    @Override
    public void run(Callback<T> callback) {
        apiConnector.execute(() -> doRequest(pcApiFactory, callback));
    }

    protected abstract void doRequest(PCloudApiFactory pcApiFactory, Callback<T> callback);

    /**
     * Turns the raw API result into the response handed to the callback.
     */
    protected abstract T parseResponse(Object response) throws IOException;
}
