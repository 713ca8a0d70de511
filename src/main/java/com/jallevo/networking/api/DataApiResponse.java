/*
 * An ApiResponse that can carry a ResponseData payload, which is closed when the response is
 * closed.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.client.ResponseData;

import java.io.Closeable;

public class DataApiResponse extends ApiResponse implements Closeable {

    private ResponseData responseData;

    protected DataApiResponse(){
    }

    public DataApiResponse(long result, String error) {
        super(result, error);
    }

    /**
     * The lock makes the set-once check atomic. Passing null leaves the field unset, so a later
     * call can still attach data, but once a non-null value is stored any further call throws
     * AssertionError.
     */
    final void setResponseData(ResponseData responseData){
        synchronized (this) {
            if(this.responseData != null) {
                throw new AssertionError("ResponseData already set to instance.");
            }
            this.responseData = responseData;
        }
    }

    public ResponseData responseData(){
        return responseData;
    }


    @Override
    public void close() {
        // Unsuccessful responses carry no data
        if (responseData != null) {
            responseData.close();
        }
    }
}
