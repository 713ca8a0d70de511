package com.jallevo.networking.client;

import java.io.Closeable;

/**
 * The answer to a request. It must be closed; a fully read response frees its connection for
 * reuse.
 */
public class Response implements Closeable {

    private final Request request;
    private final ResponseBody responseBody;

    Response(Request request, ResponseBody responseBody) {
        this.request = request;
        this.responseBody = responseBody;
    }

    public Request request() {
        return request;
    }

    public ResponseBody responseBody() {
        return responseBody;
    }

    @Override
    public void close() {
        responseBody.close();
    }
}
