/*
 * Builds a VerificationResponse from a decoded map, taking the result code, the error message and
 * the "username" value. Writing is not supported.
 */
package com.jallevo.networking.serialization;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.networking.response.VerificationResponse;

import java.util.Map;

public class VerificationResponseTypeAdapter extends BaseBinaryTypeAdapter<VerificationResponse> {

    @Override
    public VerificationResponse deserialize(@NonNull Map<String, Object> values)
            throws BinarySerializationException {
        // The result code and the error message are read whatever the result is, so a success and
        // a failure take the same path.
        long resultCode = deserializeResultCode(values);
        String errorMessage = deserializeErrorMessage(values);
        // The "username" key's value is passed on as the email; it is read as optional whatever
        // the result code is.
        String email = PCloudAPI.resultOptString(values, "username");
        return new VerificationResponse(resultCode, errorMessage, email);
    }

    @Override
    public Map<String, Object> serialize(VerificationResponse value) {
        throw new UnsupportedOperationException();
    }
}
