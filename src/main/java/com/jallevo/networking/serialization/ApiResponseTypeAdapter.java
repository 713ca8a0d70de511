/*
 * Builds a plain ApiResponse from a decoded map using only the "result" and "error" keys; any
 * other keys in the map are ignored.
 */
package com.jallevo.networking.serialization;

import android.support.annotation.NonNull;

import com.jallevo.networking.api.ApiResponse;

import java.util.Map;

/**
 * Simple type adapter for {@link ApiResponse}.
 *
 */
public class ApiResponseTypeAdapter extends BaseBinaryTypeAdapter<ApiResponse> {

    @Override
    public ApiResponse deserialize(@NonNull Map<String, Object> data) throws BinarySerializationException {
        return new ApiResponse(deserializeResultCode(data), deserializeErrorMessage(data));
    }

    @Override
    public Map<String, Object> serialize(ApiResponse entity) {
        // Calling serialize always throws, so this adapter can only read.
        throw new UnsupportedOperationException();
    }
}
