package com.jallevo.networking;

import android.support.annotation.NonNull;

import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.response.AccessTokenResponse;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.networking.response.VerificationResponse;

import java.io.IOException;

/**
 * Each method returns its parsed response directly. The calling thread blocks until the response
 * arrives or an IOException is thrown.
 */
public interface UserApi {

    UserInfoResponse login(@NonNull String username,
                           @NonNull String password) throws IOException;

    /**
     * Same as the two-argument login, but also passes the deviceId.
     */
    UserInfoResponse login(@NonNull String username,
                           @NonNull String password,
                           @NonNull String deviceId) throws IOException;

    ApiResponse register(@NonNull String username,
                         @NonNull String password,
                         @NonNull String firstName,
                         @NonNull String lastName) throws IOException;

    ApiResponse logout(@NonNull String endpoint) throws IOException;

    UserInfoResponse userInfo(@NonNull String endpoint) throws IOException;

    /**
     * Returns an AccessTokenResponse rather than a plain ApiResponse. The password and its
     * confirmation are passed separately.
     */
    AccessTokenResponse changePassword(@NonNull String accessToken,
                                       @NonNull String password,
                                       @NonNull String passwordConfirmation,
                                       @NonNull String deviceName) throws IOException;

    ApiResponse resetPassword(@NonNull String email) throws IOException;

    /**
     * Takes both the mailbox and an access token; neither may be null.
     */
    VerificationResponse sendVerificationEmail(@NonNull String mailbox, @NonNull String accessToken) throws IOException;
}
