/*
 * Runs one API request on the client and turns its raw response into a typed result through the
 * response adapter, then passes that result to the composer's interceptors. enqueue and
 * enqueueAndWait both run execute on the client's call executor. A failed connection is reported
 * to the endpoint provider before it propagates. cancel and the state queries all act on the
 * single raw call made in the constructor.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.client.Request;
import com.jallevo.networking.client.Response;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Call} over one client request: its response is adapted, then shown to the composer's
 * interceptors.
 */
class ApiCall<T> implements Call<T> {

    private final ApiComposer composer;
    private final Request request;
    private final ResponseAdapter<T> responseAdapter;
    private final com.jallevo.networking.client.Call rawCall;

    ApiCall(ApiComposer composer, Request request, ResponseAdapter<T> responseAdapter) {
        this.composer = composer;
        this.request = request;
        this.responseAdapter = responseAdapter;
        // The raw call is made once here, so execute, cancel, isExecuted and isCancelled all refer
        // to the same underlying call; clone makes a new ApiCall and with it a new raw call.
        this.rawCall = composer.apiClient().newCall(request);
    }

    @Override
    public T execute() throws IOException {
        Response response;
        try {
            response = rawCall.execute();
        } catch (IOException e) {
            // Only an IOException from the raw call reaches the endpoint provider; an exception
            // thrown later by the adapter or an interceptor is not reported this way.
            composer.endpointProvider().endpointConnectionError(request.endpoint(), e);
            throw e;
        }
        // Interceptors see the result only after it has been adapted, and only if it is an
        // ApiResponse.
        return intercept(composer, responseAdapter.adapt(response));
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Any Throwable from execute, Errors included, goes to onFailure and the method returns,
        // so onResponse and onFailure are never both called for one run; both callbacks run on the
        // executor's thread.
        composer.apiClient().callExecutor().execute(() -> {
            T result;
            try {
                result = execute();
            } catch (Throwable t) {
                callback.onFailure(ApiCall.this, t);
                return;
            }
            callback.onResponse(ApiCall.this, result);
        });
    }

    @Override
    public T enqueueAndWait() throws IOException, InterruptedException {
        // Blocks the calling thread until execute finishes on the executor; a failure inside
        // execute arrives as an ExecutionException and is unwrapped by rethrow.
        Future<T> future = composer.apiClient().callExecutor().submit(this::execute);
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw rethrow(e);
        } catch (InterruptedException e) {
            // Interrupting the waiting thread cancels the raw call before the InterruptedException
            // is rethrown.
            cancel();
            throw e;
        }
    }

    @Override
    public T enqueueAndWait(long timeout, TimeUnit unit) throws IOException, InterruptedException, TimeoutException {
        Future<T> future = composer.apiClient().callExecutor().submit(this::execute);
        try {
            return future.get(timeout, unit);
        } catch (ExecutionException e) {
            throw rethrow(e);
        } catch (InterruptedException | TimeoutException e) {
            // A timeout is handled like an interrupt: the raw call is cancelled and the exception
            // rethrown.
            cancel();
            throw e;
        }
    }

    @Override
    public void cancel() {
        rawCall.cancel();
    }

    @Override
    public boolean isExecuted() {
        return rawCall.isExecuted();
    }

    @Override
    public boolean isCancelled() {
        return rawCall.isCancelled();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        // Shares the composer, request and adapter, but the constructor makes a fresh raw call for
        // the copy.
        return new ApiCall<>(composer, request, responseAdapter);
    }

    /**
     * Interceptors run in the order they were added to the builder; a result that is not an
     * ApiResponse is returned untouched.
     */
    static <R> R intercept(ApiComposer composer, R result) {
        if (result instanceof ApiResponse) {
            for (ResponseInterceptor interceptor : composer.interceptors()) {
                interceptor.intercept((ApiResponse) result);
            }
        }
        return result;
    }

    /**
     * The cause of a failed background run, as the exception to throw to the waiting caller.
     */
    static IOException rethrow(ExecutionException e) {
        // An IOException cause is returned for the caller to throw, a RuntimeException or Error is
        // thrown as it is, and any other checked cause is wrapped; for example an
        // IllegalStateException cause is thrown unchanged, while an Exception subclass that is not
        // an IOException becomes new IOException(cause).
        Throwable cause = e.getCause();
        if (cause instanceof IOException) {
            return (IOException) cause;
        } else if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        } else if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IOException(cause);
    }
}
