/*
 * Holds an API response with two host lists, mapped from the "binapi" and "api" parameters, next
 * to the result code and message kept by ApiResponse.
 */
package com.jallevo.networking.endpoint;

import android.support.annotation.Nullable;

import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;

class BestEndpointsResponse extends ApiResponse {

    /**
     * The binary API hosts are the ones the endpoint provider turns into Endpoints.
     */
    @ParameterValue("binapi")
    private List<String> binaryApiHosts;
    @ParameterValue("api")
    private List<String> jsonApiHosts;

    private BestEndpointsResponse() {
        super();
    }

    public BestEndpointsResponse(long resultCode, @Nullable String message) {
        super(resultCode, message);
    }

    public List<String> binaryApiHosts() {
        return binaryApiHosts;
    }

    public List<String> jsonApiHosts() {
        return jsonApiHosts;
    }

}
