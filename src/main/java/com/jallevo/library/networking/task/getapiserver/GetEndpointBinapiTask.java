/*
 * Asks the server for its binary API endpoint and reports the outcome through the callback.
 * doRequest opens a connection from the factory, sends getapiserver with no parameters and passes
 * the raw map to parseResponse. If the connection fails, the callback instead receives an
 * EndpointResponse with NO_INTERNET_CONNECTION and the exception message. parseResponse treats a
 * missing or nonzero result as an error. Otherwise it takes the first entry of the binapi array as
 * the endpoint.
 */
package com.jallevo.library.networking.task.getapiserver;

import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.networking.BaseResponse;
import com.jallevo.library.networking.Callback;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.library.networking.task.PCApiTask;

import java.io.IOException;
import java.util.Map;

/**
 * This class handles the execution of a getapiserver request.
 */
public class GetEndpointBinapiTask extends PCApiTask<GetEndpointBinapiTask.EndpointResponse> {

    /**
     * Constructor
     * @param pcApiFactory  PCloudApiFactory to make connections
     * @param apiConnector  PCApiConnector that will operate the request
     */
    public GetEndpointBinapiTask(PCloudApiFactory pcApiFactory, PCApiConnector apiConnector) {
        super(pcApiFactory, apiConnector);
    }

    @Override
    protected void doRequest(PCloudApiFactory pcApiFactory, Callback<EndpointResponse> callback) {
        try {
            PCloudAPI api = pcApiFactory.createConnection();
            Map<String, Object> response = api.sendCommand("getapiserver");
            // An IOException thrown inside parseResponse is caught below as well, so it is also
            // reported as no connection.
            callback.onResponse(parseResponse(response));
        } catch (IOException e) {
            e.printStackTrace();
            callback.onResponse(new EndpointResponse(ErrorCodes.NO_INTERNET_CONNECTION,e.getMessage(),"caught IOException"));
        }
    }

    @Override
    protected EndpointResponse parseResponse(Object jsonObject) throws IOException {
        Long result = PCloudAPI.resultOptLong(jsonObject, "result");
        String error = null;
        EndpointResponse r;
        // A missing result counts as a failure and is reported as ErrorCodes.UNKNOWN. A result of
        // 5, for example, is reported as returnCode 5 with the server's error text.
        if (result == null || result != 0) {
            error = PCloudAPI.resultOptString(jsonObject,"error");
            int returnCode = result!=null? result.intValue() : ErrorCodes.UNKNOWN;
            r = new EndpointResponse(returnCode,error,"");
        } else {
            Object[] binapi = PCloudAPI.resultOptArray(jsonObject, "binapi");
            // Only the first host in binapi is used; any others are ignored.
            String endpoint = (String)binapi[0];
            r = new EndpointResponse(result.intValue(), endpoint);
        }
        return r;
    }

    public static class EndpointResponse extends BaseResponse {

        private final String endpoint;

        /**
         * Error form of the response: getEndpoint returns null for objects built this way.
         */
        public EndpointResponse(int result, String error, String reason) {
            super(result,error);
            endpoint = null;
        }

        public EndpointResponse(int result, String endpoint) {
            super(result);
            this.endpoint = endpoint;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }
}
