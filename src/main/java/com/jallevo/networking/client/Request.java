/*
 * Holds one immutable call that can only be made through Builder. build() rejects a missing method
 * name, the body falls back to RequestBody.EMPTY, and the endpoint may stay null.
 */
package com.jallevo.networking.client;

/**
 * One API call: the method name, its parameters and the endpoint it goes to (null for the
 * default endpoint).
 */
public class Request {

    private final String methodName;
    private final RequestBody body;
    private final Endpoint endpoint;

    private Request(Builder builder) {
        this.methodName = builder.methodName;
        this.body = builder.body;
        this.endpoint = builder.endpoint;
    }

    public static Builder create() {
        return new Builder();
    }

    public String methodName() {
        return methodName;
    }

    public RequestBody body() {
        return body;
    }

    public Endpoint endpoint() {
        return endpoint;
    }

    @Override
    public String toString() {
        return methodName + " @ " + endpoint;
    }

    public static class Builder {
        private String methodName;
        /**
         * Starting at EMPTY means a request built without calling body() still has something to
         * write.
         */
        private RequestBody body = RequestBody.EMPTY;
        private Endpoint endpoint;

        private Builder() {
        }

        public Builder methodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        public Builder body(RequestBody body) {
            // Replacing null with EMPTY means body() on a built request never returns null.
            this.body = body != null ? body : RequestBody.EMPTY;
            return this;
        }

        public Builder endpoint(Endpoint endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Request build() {
            // Only the method name is checked; a null endpoint passes, and toString then prints it
            // as "null".
            if (methodName == null) {
                throw new IllegalArgumentException("Method name not set.");
            }
            return new Request(this);
        }
    }
}
