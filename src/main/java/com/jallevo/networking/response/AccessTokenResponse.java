/*
 * Pairs the result code and optional error message with an access token, which is stored as passed
 * without any checks.
 */
package com.jallevo.networking.response;

import android.support.annotation.Nullable;

import com.jallevo.networking.api.ApiResponse;

public class AccessTokenResponse extends ApiResponse {

    private String accessToken;

    public AccessTokenResponse(long resultCode, @Nullable String errorMessage, String accessToken) {
        super(resultCode, errorMessage);
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

}
