/*
 * Turns a decoded response map into an AccessTokenResponse, taking the result code and error
 * through the base helpers and the token from the "auth" key.
 */
package com.jallevo.networking.serialization;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.networking.response.AccessTokenResponse;

import java.util.Map;

public class AccessTokenResponseTypeAdapter extends BaseBinaryTypeAdapter<AccessTokenResponse> {

    @Override
    public AccessTokenResponse deserialize(@NonNull Map<String, Object> data) throws BinarySerializationException {
        return new AccessTokenResponse(deserializeResultCode(data),
                deserializeErrorMessage(data),
                PCloudAPI.resultOptString(data, "auth"));
    }

    @Override
    public Map<String, Object> serialize(AccessTokenResponse entity) {
        // Encoding is not supported; this adapter works only in the decode direction.
        throw new UnsupportedOperationException();
    }
}
