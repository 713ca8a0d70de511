/*
 * Wraps a client multi call so that an API interface gets adapted results. execute starts an
 * interactor, sends every request at once, and reads the responses in order, passing each through
 * the response adapter and ApiCall.intercept. enqueueAndWait and enqueue run the same loop on the
 * client's call executor: the first blocks for it, and the second reports each response to a
 * callback as it arrives. Connection errors are reported to the endpoint provider before they
 * propagate.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.client.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link MultiCall} over several client requests sent on one connection; responses are adapted
 * in request order.
 */
class ApiMultiCall<T, R> implements MultiCall<T, R> {

    private final ApiComposer composer;
    private final List<T> requestObjects;
    private final List<Request> requests;
    private final ResponseAdapter<R> responseAdapter;
    /**
     * Made once in the constructor and shared by every start of this instance; clone builds a new
     * one for another run.
     */
    private final com.jallevo.networking.client.MultiCall rawCall;
    /**
     * Volatile because start may run on an executor thread while isExecuted is read on another.
     */
    private volatile boolean executed;

    ApiMultiCall(ApiComposer composer, List<T> requestObjects, List<Request> requests, ResponseAdapter<R> responseAdapter) {
        this.composer = composer;
        // A read-only view of the list passed in, returned as is by requests().
        this.requestObjects = Collections.unmodifiableList(requestObjects);
        this.requests = requests;
        this.responseAdapter = responseAdapter;
        this.rawCall = composer.apiClient().newCall(requests);
    }

    @Override
    public List<T> requests() {
        return requestObjects;
    }

    @Override
    public List<R> execute() throws IOException {
        List<R> results = new ArrayList<>(requests.size());
        // Try-with-resources closes the interactor even when a read throws, so its connection is
        // always handed back or closed.
        try (Interactor<R> interactor = start()) {
            // Integer.MAX_VALUE asks for every request not sent yet, so all of them go out before
            // the first response is read.
            interactor.submitRequests(Integer.MAX_VALUE);
            while (interactor.hasNextResponse()) {
                results.add(interactor.nextResponse());
            }
        }
        return results;
    }

    @Override
    public List<R> enqueueAndWait() throws IOException, InterruptedException {
        // execute runs on the client's call executor while this thread waits for its result.
        Future<List<R>> future = composer.apiClient().callExecutor().submit(this::execute);
        try {
            return future.get();
        } catch (ExecutionException e) {
            // A failure inside execute arrives wrapped in ExecutionException; ApiCall.rethrow
            // produces the exception thrown to the caller.
            throw ApiCall.rethrow(e);
        } catch (InterruptedException e) {
            // The worker keeps running after this thread stops waiting, so the call is cancelled
            // to end its network work.
            cancel();
            throw e;
        }
    }

    @Override
    public List<R> enqueueAndWait(long timeout, TimeUnit timeUnit) throws IOException, InterruptedException, TimeoutException {
        Future<List<R>> future = composer.apiClient().callExecutor().submit(this::execute);
        try {
            return future.get(timeout, timeUnit);
        } catch (ExecutionException e) {
            throw ApiCall.rethrow(e);
        } catch (InterruptedException | TimeoutException e) {
            // On a timeout, as on an interrupt, the running call is cancelled before the exception
            // is passed on.
            cancel();
            throw e;
        }
    }

    @Override
    public void enqueue(final MultiCallback<T, R> callback) {
        composer.apiClient().callExecutor().execute(() -> {
            List<R> results = new ArrayList<>(requests.size());
            try (Interactor<R> interactor = start()) {
                interactor.submitRequests(Integer.MAX_VALUE);
                while (interactor.hasNextResponse()) {
                    R response = interactor.nextResponse();
                    results.add(response);
                    // The key is the index of the request, so the third response gets key 2.
                    callback.onResponse(ApiMultiCall.this, results.size() - 1, response);
                }
            } catch (Throwable t) {
                callback.onFailure(ApiMultiCall.this, t, results);
                return;
            }
            callback.onComplete(ApiMultiCall.this, results);
        });
    }

    @Override
    public Interactor<R> start() {
        // Set before the raw start, so isExecuted reports true even if that start throws.
        executed = true;
        final com.jallevo.networking.client.Interactor interactor = rawCall.start();
        return new Interactor<R>() {
            @Override
            public int submitRequests(int count) throws IOException {
                try {
                    return interactor.submitRequests(count);
                } catch (IOException e) {
                    // The whole exchange uses one connection, so the first request's endpoint is
                    // the one reported.
                    composer.endpointProvider().endpointConnectionError(requests.get(0).endpoint(), e);
                    throw e;
                }
            }

            @Override
            public boolean hasMoreRequests() {
                return interactor.hasMoreRequests();
            }

            @Override
            public boolean hasNextResponse() {
                return interactor.hasNextResponse();
            }

            @Override
            public R nextResponse() throws IOException {
                com.jallevo.networking.client.Response response;
                try {
                    response = interactor.nextResponse();
                } catch (IOException e) {
                    composer.endpointProvider().endpointConnectionError(requests.get(0).endpoint(), e);
                    throw e;
                }
                // Each raw response is adapted first, and the adapted value then goes through
                // ApiCall.intercept before it is returned.
                return ApiCall.intercept(composer, responseAdapter.adapt(response));
            }

            @Override
            public void close() {
                interactor.close();
            }
        };
    }

    @Override
    public void cancel() {
        rawCall.cancel();
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public boolean isCancelled() {
        return rawCall.isCancelled();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public MultiCall<T, R> clone() {
        // The new instance builds its own raw call and starts unexecuted, while sharing the same
        // request lists.
        return new ApiMultiCall<>(composer, requestObjects, requests, responseAdapter);
    }
}
