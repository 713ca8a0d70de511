/*
 * Holds an access token and user details next to the result; one constructor is for failures, one
 * for success, and one copies another response.
 */
package com.jallevo.networking.response;

import android.support.annotation.Nullable;

import com.jallevo.account.UserInfo;
import com.jallevo.networking.api.ApiResponse;

public class UserInfoResponse extends ApiResponse {

    private String accessToken;
    private UserInfo userInfo;

    public UserInfoResponse(long resultCode,  @Nullable String errorMessage) {
        super(resultCode, errorMessage);
    }

    public UserInfoResponse(String accessToken, UserInfo userInfo) {
        // Success is marked with result code 0 and no error message.
        super(0, null);
        this.accessToken = accessToken;
        this.userInfo = userInfo;
    }

    protected UserInfoResponse(UserInfoResponse response) {
        // Copies references, so the copy shares the same UserInfo object as the source.
        super(response.resultCode(), response.message());
        this.accessToken = response.accessToken;
        this.userInfo = response.userInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
