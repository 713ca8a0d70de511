/*
 * Pairs the result code and optional error message with a username, which is stored as passed;
 * getUsername returns it unchanged.
 */
package com.jallevo.networking.response;

import android.support.annotation.Nullable;

import com.jallevo.networking.api.ApiResponse;

public class VerificationResponse extends ApiResponse {

    private String username;

    public VerificationResponse(long resultCode, @Nullable String errorMessage, String username) {
        super(resultCode, errorMessage);
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
