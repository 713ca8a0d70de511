package com.jallevo.networking.api;

import com.jallevo.networking.client.Response;
import com.jallevo.networking.serialization.TypeAdapter;
import com.jallevo.utils.IOUtils;

import java.io.IOException;

class DataApiResponseAdapter<T> implements ResponseAdapter<T> {

    private TypeAdapter<? extends DataApiResponse> typeAdapter;

    public DataApiResponseAdapter(TypeAdapter<? extends DataApiResponse> typeAdapter){
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T adapt(Response response) throws IOException {
        // If deserializing or attaching data throws, or the result is unsuccessful, the response is
        // closed here. Otherwise it stays open, and the returned object must be closed.
        DataApiResponse apiResponse;
        boolean success = false;
        try {
            apiResponse = typeAdapter.deserialize(response.responseBody().reader());
            // Only successful responses keep the data stream. Unsuccessful ones get null.
            apiResponse.setResponseData(apiResponse.isSuccessful() ? response.responseBody().data() : null);
            success = apiResponse.isSuccessful();
        } finally {
            if(!success) {
                IOUtils.closeQuietly(response);
            }
        }
        // Unchecked cast. A mismatched T does not fail here but where the caller uses the result.
        return (T) apiResponse;
    }
}
