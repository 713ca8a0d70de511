package com.jallevo.networking.response;

import android.support.annotation.Nullable;

import com.jallevo.networking.api.ApiResponse;

/**
 * Result of fb_login: on success the user id and the access token of the signed-in account.
 */
public class FacebookLoginResponse extends ApiResponse {

    private Long userId;
    private String authenticationToken;

    /**
     * Failure form: no user id and no token.
     */
    public FacebookLoginResponse(long resultCode, @Nullable String errorMessage) {
        super(resultCode, errorMessage);
    }

    public FacebookLoginResponse(long resultCode, @Nullable Long userId, @Nullable String authenticationToken) {
        super(resultCode, null);
        this.userId = userId;
        this.authenticationToken = authenticationToken;
    }

    public Long getUserId() {
        return userId;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }
}
