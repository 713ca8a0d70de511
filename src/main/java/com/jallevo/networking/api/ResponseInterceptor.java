package com.jallevo.networking.api;

/**
 * Sees every response an ApiComposer interface returns, before the caller does.
 */
public interface ResponseInterceptor {

    void intercept(ApiResponse response);
}
