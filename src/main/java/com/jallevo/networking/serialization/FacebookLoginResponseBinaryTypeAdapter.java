/*
 * Decodes a login response map, choosing fields by result code: 0 reads the user id and the "auth"
 * token, and any other code reads only the error message.
 */
package com.jallevo.networking.serialization;

import android.support.annotation.NonNull;

import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.networking.response.FacebookLoginResponse;

import java.util.Map;

public class FacebookLoginResponseBinaryTypeAdapter
        extends BaseBinaryTypeAdapter<FacebookLoginResponse> {

    @Override
    public FacebookLoginResponse deserialize(@NonNull Map<String, Object> data){
        long resultCode = deserializeResultCode(data);
        FacebookLoginResponse response;

        // On success the "error" key is not read at all, and on failure "userid" and "auth" are
        // ignored.
        if(resultCode == 0) {
            response = new FacebookLoginResponse( resultCode,
                    PCloudAPI.resultOptLong(data, "userid"),
                    PCloudAPI.resultOptString(data, "auth"));
        }else {
            String errorMessage = deserializeErrorMessage(data);
            response = new FacebookLoginResponse(resultCode, errorMessage);
        }
        return response;
    }

    @Override
    public Map<String, Object> serialize(FacebookLoginResponse entity) {
        // serialize always throws UnsupportedOperationException, so this adapter only decodes.
        throw new UnsupportedOperationException();
    }
}
