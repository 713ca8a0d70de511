package com.jallevo.networking.endpoint;

import com.jallevo.networking.api.Method;

import rx.Observable;

/**
 * Retrofit-like API documentation of the /getapiserver method
 */
interface EndpointApi {
    /**
     * Calls the getapiserver method and delivers the result as an Observable.
     */
    @Method("getapiserver")
    public Observable<BestEndpointsResponse> getBestEndpoints();
}
