/*
 * Builds a UserInfoResponse from a decoded response map. On result 0 it reads the "auth" token and
 * passes the same map to UserInfoTypeAdapter for the account fields; otherwise it keeps only the
 * code and the error message. Writing is not supported.
 */
package com.jallevo.networking.serialization;

import android.support.annotation.NonNull;

import com.jallevo.account.UserInfo;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.networking.response.UserInfoResponse;

import java.util.Map;

import javax.inject.Inject;

public class UserInfoResponseTypeAdapter extends BaseBinaryTypeAdapter<UserInfoResponse> {

    /**
     * Injected by the constructor and used only on the success path.
     */
    private UserInfoTypeAdapter userInfoTypeAdapter;

    @Inject
    public UserInfoResponseTypeAdapter(
            UserInfoTypeAdapter userInfoTypeAdapter) {

        this.userInfoTypeAdapter = userInfoTypeAdapter;
    }

    @Override
    public UserInfoResponse deserialize(@NonNull Map<String, Object> values) {
        UserInfoResponse response;
        long resultCode = deserializeResultCode(values);
        // On success the account fields are read from the top level of the same map that holds
        // "result" and "auth", not from a nested object.
        if (resultCode == 0) {
            String authToken = PCloudAPI.resultOptString(values, "auth");
            UserInfo userInfo = userInfoTypeAdapter.deserialize(values);
            response = new UserInfoResponse(authToken, userInfo);
        } else {
            // For a failure, the token and the account fields are not read at all.
            response = new UserInfoResponse(resultCode, deserializeErrorMessage(values));
        }
        return response;
    }

    @Override
    public Map<String, Object> serialize(UserInfoResponse value) {
        throw new UnsupportedOperationException();
    }
}
